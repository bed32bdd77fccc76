package com.telvorix.blackjack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stacks a game's shoe the way BlackJackService restores a game: from its JSON. */
final class Games {

    private Games() {
    }

    /**
     * A game with this bank and bet, in the given state, whose shoe starts with these ranks. A DEAL
     * takes them in order: dealer, player, dealer, player, then each card drawn.
     */
    static String json(float bank, int betSize, String state, int... ranks) {
        final Gson gson = new Gson();
        final JsonObject json = gson.toJsonTree(new BlackJackGame(bank)).getAsJsonObject();
        final JsonArray deck = json.getAsJsonArray("deck");
        for (int i = 0; i < ranks.length; i++) {
            deck.get(i).getAsJsonObject().addProperty("rank", ranks[i]);
            deck.get(i).getAsJsonObject().addProperty("id", ranks[i] - 1);
        }
        json.addProperty("lastUsedCard", 0);
        json.addProperty("bank", bank);
        json.addProperty("betSize", betSize);
        json.addProperty("gameState", state);
        return json.toString();
    }

    /** The game above, dealt with a bet of 5 from a bank of 100, not allowing double down on blackjack. */
    static BlackJackGame dealt(int... ranks) {
        return dealtWith(100, 5, ranks);
    }

    static BlackJackGame dealtWith(float bank, int betSize, int... ranks) {
        final BlackJackGame game = new Gson().fromJson(json(bank, betSize, "WAITING_FOR_DEAL", ranks), BlackJackGame.class);
        game.setUserInterface(key -> Boolean.FALSE);
        game.playAction(BlackJackGame.BlackJackAction.DEAL);
        return game;
    }

    /** Played through JSON and back, as the service saves and restores it. */
    static String dealtJson(int... ranks) {
        return new Gson().toJson(dealt(ranks));
    }
}
