/*
 * Tests BlackJackGame's rules as plain objects, with no Android runtime: hand values, payouts,
 * splitting and doubling, dealer drawing, reshuffling, limits on the bet, and the four-slot action
 * arrays shown as buttons. Games stacks each shoe through JSON, so that every deal is known:
 * dealer, player, dealer, player, then each card drawn. In these games the stake leaves the bank
 * at the deal, 100 becoming 95 for a bet of 5, and the payout is added when the round ends. Each
 * expected bank figure below follows that arithmetic.
 */
package com.telvorix.blackjack;

import static com.telvorix.blackjack.BlackJackGame.BlackJackAction.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telvorix.blackjack.BlackJackGame.BlackJackAction;
import com.telvorix.blackjack.BlackJackGame.GameState;
import com.telvorix.blackjack.BlackJackHand.HandResult;
import com.telvorix.blackjack.BlackJackHand.HandState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BlackJackGameTest {

    /**
     * Ranks as the cards store them: ace 1 and the face cards 11 to 13.
     */
    private static final int A = 1, J = 11, Q = 12, K = 13;

    private static BlackJackHand hand(int... ranks) {
        final BlackJackGame game = new BlackJackGame(100);
        final BlackJackHand hand = new BlackJackHand();
        for (int rank : ranks) {
            // Card is an inner class, so it needs a game instance; the id of rank minus one
            // follows the scheme Games uses.
            hand.add(game.new Card(rank, BlackJackGame.Suit.SPADE, rank - 1));
        }
        return hand;
    }

    private static HandResult result(BlackJackGame game, int hand) {
        return game.getPlayerHands().get(hand).getHandResult();
    }

    @Test
    public void handValuesCountAcesAsElevenOrOne() {
        // Ace, ace, 9 gives 11 plus 1 plus 9, which is 21; ace, 5, king would be 26, so its ace
        // counts as 1, giving 16.
        assertEquals(21, hand(A, A, 9).getHandValue());
        assertEquals(16, hand(A, 5, K).getHandValue());
        assertEquals(12, hand(A, A).getHandValue());
        assertEquals(HandState.BLACKJACK, hand(A, Q).getHandState());
        // Three sevens make 21, but only a two-card 21 is a blackjack.
        assertEquals(HandState.NORMAL, hand(7, 7, 7).getHandState());
        assertEquals(HandState.BUST, hand(K, J, 2).getHandState());
        // King and jack may split, since both count 10; a 9 and a king may not.
        assertTrue(hand(K, J).canSplit());
        assertFalse(hand(9, K).canSplit());
    }

    @Test
    public void standOnABetterHandPaysDoubleThePlayerStake() {
        // Dealer 10 and 7 is 17 against the player's 10 and 9, which is 19.
        final BlackJackGame game = Games.dealt(10, 10, 7, 9);
        assertEquals(95, game.getBank(), 0);
        game.playAction(STAND);
        assertEquals(GameState.WAITING_FOR_DEAL, game.getGameState());
        assertEquals(HandResult.WIN, result(game, 0));
        // The win returns twice the stake of 5: 95 plus 10.
        assertEquals(105, game.getBank(), 0);
    }

    @Test
    public void blackjackPaysTwoAndAHalfTimesTheBetAndTheDealerDoesNotDraw() {
        // Dealer 9 and 8, player ace and king.
        final BlackJackGame game = Games.dealt(9, A, 8, K);
        // Only STAND is offered, since these games don't allow a double down on a blackjack.
        assertArrayEquals(new BlackJackAction[] {null, STAND, null, null}, game.getAvailbleActions());
        game.playAction(STAND);
        assertEquals(HandResult.BLACKJACK, result(game, 0));
        // The payout is 2.5 times the bet: 95 plus 12.5.
        assertEquals(107.5f, game.getBank(), 0);
        assertEquals(2, game.getDealerHand().length);
    }

    @Test
    public void aPushReturnsTheStake() {
        // Both sides hold 18, so the stake of 5 comes back: 95 plus 5.
        final BlackJackGame game = Games.dealt(10, 10, 8, 8);
        game.playAction(STAND);
        assertEquals(HandResult.PUSH, result(game, 0));
        assertEquals(100, game.getBank(), 0);
    }

    @Test
    public void doubleDownTakesOneCardAndDoublesTheBet() {
        // Dealer 17, player 5 and 6 is 11; the double draws the 10, making 21.
        final BlackJackGame game = Games.dealt(10, 5, 7, 6, 10);
        game.playAction(DOUBLE_DOWN);
        final BlackJackHand hand = game.getPlayerHands().get(0);
        assertEquals(3, hand.size());
        assertTrue(hand.isDoubleDown());
        assertEquals(10, game.getTotalBetSize());
        assertEquals(HandResult.WIN, hand.getHandResult());
        // The double takes another 5, leaving 90, and the win on 10 pays 20, giving 110.
        assertEquals(110, game.getBank(), 0);
    }

    @Test
    public void splitPlaysTwoHandsAndTwentyOneAfterASplitIsNoBlackjack() {
        // The player's two kings split; the ace goes to the first hand and the 9 to the second,
        // against the dealer's 17.
        final BlackJackGame game = Games.dealt(10, K, 7, K, A, 9);
        assertEquals(SPLIT, game.getAvailbleActions()[3]);
        game.playAction(SPLIT);
        assertEquals(2, game.getPlayerHands().size());
        // The second hand takes its own stake of 5.
        assertEquals(90, game.getBank(), 0);
        // King and ace after a split count as a normal 21.
        assertEquals(HandState.NORMAL, game.getPlayerHands().get(0).getHandState());
        assertEquals(21, game.getPlayerValue());
        game.playAction(STAND);
        assertEquals(1, game.getActiveHandIndex());
        assertEquals(19, game.getPlayerValue());
        game.playAction(STAND);
        assertEquals(HandResult.WIN, result(game, 0));
        assertEquals(HandResult.WIN, result(game, 1));
        // Both hands win 10 each: 90 plus 20.
        assertEquals(110, game.getBank(), 0);
    }

    @Test
    public void theDealerDrawsToSeventeen() {
        // The dealer's 12 takes the 4, making 16, still below 17, then the 5, making 21.
        final BlackJackGame game = Games.dealt(10, 10, 2, 9, 4, 5);
        game.playAction(STAND);
        assertEquals(4, game.getDealerHand().length);
        assertEquals(21, game.getDealerHandValue());
        assertEquals(HandResult.LOSE, result(game, 0));
        assertEquals(95, game.getBank(), 0);
    }

    @Test
    public void aBustEndsTheHandAndTellsTheListener() {
        // Both sides hold 16; the king busts the player's hit at 26.
        final BlackJackGame game = Games.dealt(10, 10, 6, 6, K);
        final List<Integer> busted = new ArrayList<Integer>();
        game.setOnBustListener(busted::add);
        game.playAction(HIT);
        // The listener gets the index of the busted hand.
        assertEquals(List.of(0), busted);
        assertEquals(HandResult.BUST, result(game, 0));
        assertEquals(GameState.WAITING_FOR_DEAL, game.getGameState());
        // With every player hand bust, the dealer draws nothing.
        assertEquals(2, game.getDealerHand().length);
        assertEquals(95, game.getBank(), 0);
    }

    @Test
    public void aDealerBlackjackAtTheDealEndsTheRound() {
        // The dealer's ace and king end the round at the deal, before any player action.
        final BlackJackGame lose = Games.dealt(A, 9, K, 9);
        assertEquals(GameState.WAITING_FOR_DEAL, lose.getGameState());
        assertEquals(HandResult.LOSE, result(lose, 0));
        // Two blackjacks push, returning the stake.
        final BlackJackGame push = Games.dealt(A, A, K, Q);
        assertEquals(HandResult.PUSH, result(push, 0));
        assertEquals(100, push.getBank(), 0);
    }

    @Test
    public void theShoeIsReshuffledWhenFewerThanTenCardsAreLeft() {
        final Gson gson = new Gson();
        final com.google.gson.JsonObject json = gson.fromJson(
                Games.json(100, 5, "WAITING_FOR_DEAL"), com.google.gson.JsonObject.class);
        // Moves the shoe's position close to its end before the deal.
        json.addProperty("lastUsedCard", 95);
        final BlackJackGame game = gson.fromJson(json, BlackJackGame.class);
        game.playAction(DEAL);
        // The position is 4 after the deal, so the shoe was reshuffled before the four cards were
        // taken.
        assertEquals(4, gson.toJsonTree(game).getAsJsonObject().get("lastUsedCard").getAsInt());
    }

    @Test
    public void aBetTooLargeForTheBankMustBeLowered() {
        // Bank 5 and bet 10: the deal is refused, and the state asks for a lower bet.
        final BlackJackGame game = Games.dealtWith(5, 10, 10, 9, 9, 7);
        assertEquals(GameState.BET_SIZE_TOO_LARGE, game.getGameState());
        assertArrayEquals(new BlackJackAction[] {null, DONE, null, DEC_BET}, game.getAvailbleActions());
        game.playAction(DEC_BET);
        game.playAction(DONE);
        game.playAction(DEAL);
        assertEquals(GameState.PLAYER_TURN, game.getGameState());
        // A bank of 0 after the deal shows the lowered bet equals the whole bank of 5.
        assertEquals(0, game.getBank(), 0);
    }

    @Test
    public void okAfterABetTooLargeOffersTheDealEvenAfterABankResetDuringAHand() {
        // Bank 12, bet 10: dealer 10 and 9, player 9 and 7, leaving 2 in the bank after the stake.
        final BlackJackGame game = Games.dealtWith(12, 10, 10, 9, 9, 7);
        game.playAction(RESET_BANK_LEFT);
        game.setBank(7);
        game.playAction(STAND); // 16 against 19
        game.playAction(DEAL);
        // The new bank of 7 can't cover the bet of 10.
        assertEquals(GameState.BET_SIZE_TOO_LARGE, game.getGameState());
        game.playAction(DONE);
        // DONE returns to the deal options, not to the bank adjustment started in the middle of
        // the hand.
        assertArrayEquals(new BlackJackAction[] {RESET_BANK, DEAL, ADJUST_BET, null}, game.getAvailbleActions());
    }

    @Test
    public void aBustedBankOffersOnlyTheBankReset() {
        // With a bank of 3 against a bet of 5, the game reports BUSTED, where a bank of 5 against
        // a bet of 10 was only BET_SIZE_TOO_LARGE.
        final BlackJackGame game = Games.dealtWith(3, 5);
        assertEquals(GameState.BUSTED, game.getGameState());
        assertArrayEquals(new BlackJackAction[] {RESET_BANK, null, null, null}, game.getAvailbleActions());
        game.playAction(RESET_BANK);
        assertEquals(GameState.ADJUSTING_BANK, game.getGameState());
        game.setBank(100);
        // Setting the bank while it is being adjusted brings back the deal options.
        assertArrayEquals(new BlackJackAction[] {RESET_BANK, DEAL, ADJUST_BET, null}, game.getAvailbleActions());
    }

    @Test
    public void theButtonsFollowTheState() {
        final BlackJackGame game = Games.dealt(10, 10, 7, 5, 2);
        // Dealer 17, player 10 and 5: a double is offered but no split.
        assertArrayEquals(new BlackJackAction[] {HIT, STAND, DOUBLE_DOWN, null}, game.getAvailbleActions());
        game.playAction(HIT);
        // After a third card the double is no longer offered.
        assertArrayEquals(new BlackJackAction[] {HIT, STAND, null, null}, game.getAvailbleActions());
        final BlackJackGame poor = Games.dealtWith(7, 5, 10, 9, 7, 9);
        // Bank 7, bet 5: the 2 left after the stake can't pay for a double, so that slot offers
        // RESET_BANK_LEFT.
        assertArrayEquals(new BlackJackAction[] {HIT, STAND, RESET_BANK_LEFT, null}, poor.getAvailbleActions());
        final BlackJackGame poorBlackjack = Games.dealtWith(7, 5, 9, A, 8, K);
        poorBlackjack.setAllowDDOnBlackJack(true);
        // Even with a double on blackjack allowed, the 2 left can't pay for it, so only STAND
        // remains.
        assertArrayEquals(new BlackJackAction[] {null, STAND, null, null}, poorBlackjack.getAvailbleActions());
        // 18 beats 17, so the bank becomes 2 plus 10, which is 12.
        poor.playAction(STAND);
        poor.playAction(ADJUST_BET);
        // At the bet of 5 only an increase is offered.
        assertArrayEquals(new BlackJackAction[] {null, DONE, INC_BET, null}, poor.getAvailbleActions());
        poor.playAction(INC_BET);
        // At 10, a further step to 15 would exceed the bank of 12, so only a decrease is offered.
        assertArrayEquals(new BlackJackAction[] {null, DONE, null, DEC_BET}, poor.getAvailbleActions());
        poor.playAction(DONE);
        assertEquals(GameState.STARTING, poor.getGameState());
    }
}
