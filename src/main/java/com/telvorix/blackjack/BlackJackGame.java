/*
 * Runs a single-player blackjack game as a state machine over a two-deck shoe. Money moves from
 * bank into pot through placeBet when a round is dealt, a hand is doubled or a hand is split, and
 * playDealerTurn pays stakes and winnings back into bank. A caller asks getAvailbleActions what
 * may be offered in the current gameState, then passes the chosen action to playAction, which
 * draws cards, moves activeHandIndex through the player's hands and ends with the dealer's turn.
 * lastState records where to return when the bank or bet screens are left through DONE or setBank.
 * The double-down-on-blackjack setting is read lazily through userInterface, which must be set
 * before that read happens.
 */
package com.telvorix.blackjack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class BlackJackGame
{
    public static final boolean DEFAULT_DOUBLE_DOWN_BLACKJACK = false;
    public static final String BANK_PREF_KEY = "bank";
    public static final String DOUBLE_DOWN_BLACKJACK = "double_down_blackjack";
    /**
     * Blackjack Payout.
     */
    private static final double BLACKJACK_PAYOUT = 2.5;
    private static final int BLACKJACK_VALUE = 21;
    private static final int CARDS_IN_DECK = 52;
    /**
     * Face card value.
     */
    private static final int FACE_CARD_VALUE = 10;
    /**
     * Minimum cards to prevent re-shuffle.
     */
    private static final int SPARE_CARDS = 10;
    /**
     * Value at which dealer must stand.
     */
    private static final int DEALER_STAND_VALUE = 17;
    private static final int DEFAULT_BET_SIZE = 5;
    /**
     * Number of Decks in game.
     */
    private static final int NUMBER_OF_DECKS = 2;
    /**
     * Custom Starting bank.
     */
    public static final int START_BANK = 100;
    /**
     * Static, so it is shared by every game instance; getAvailbleActions clears and refills it on
     * each call, and each action has a fixed slot from 0 to 3.
     */
    private static final BlackJackAction[] BLACK_JACK_ACTIONS = new BlackJackAction[4];
    /**
     * Reference to UI to get stored user preferences.
     */
    private transient UserInterface userInterface;
    /**
     * Game State.
     */
    private GameState gameState = GameState.STARTING;
    /**
     * Holds NUMBER_OF_DECKS full decks, 104 cards in all, which prepareDeck rebuilds and shuffles
     * in place.
     */
    private Card deck[];
    private BlackJackHand dealerHand;
    private ArrayList<BlackJackHand> playerHands;
    /**
     * Individual Bet Amount.
     */
    private int betSize;
    /**
     * Total staked on the current round: the first bet plus one more betSize for each double down
     * or split. dealCards resets it to 0.
     */
    private int pot;
    /**
     * Index of the next card to draw from the deck.
     */
    private int lastUsedCard;
    /**
     * Null until first needed; after that it holds either the cached preference or the value given
     * to setAllowDDOnBlackJack.
     */
    private Boolean allowDoubleOnBlackJack;
    /**
     * Player bank.
     */
    private float bank;
    private transient OnBustListener onBustListener;
    /**
     * Index of active player Hand.
     */
    private int activeHandIndex;
    /**
     * The state to restore when DONE is chosen or setBank finishes. A finished or blocked round
     * maps to STARTING; a round in progress is stored as it was.
     */
    private GameState lastState;

    /**
     * Starts with a bet of 5 and deals the first round at once. If bank is at least 5, a hand is
     * therefore already in PLAYER_TURN, or already settled by a dealer blackjack, when
     * construction ends. deck, dealerHand and playerHands are created before initGame because
     * dealing uses them.
     */
    public BlackJackGame(final float bank)
    {
        this.bank = bank;
        setBetSize(DEFAULT_BET_SIZE);
        deck = new Card[CARDS_IN_DECK * NUMBER_OF_DECKS];
        dealerHand = new BlackJackHand();
        playerHands = new ArrayList<BlackJackHand>();
        initGame();
    }

    private void initGame()
    {
        prepareDeck();
        dealCards();
    }

    protected void prepareDeck()
    {
        // 52 cards in a deck
        lastUsedCard = 0;
        for (int d = 0; d < NUMBER_OF_DECKS; d++)
        {
            final int deckMod = d * CARDS_IN_DECK;
            for (int i = deckMod; i < deckMod + CARDS_IN_DECK; i++)
            {
                final int id = i - deckMod;
                // Within each deck, id runs from 0 to 51: rank is id % 13 + 1 (1 to 13) and the
                // suit index is id / 13. For example, id 25 gives rank 13 with suit index 1,
                // SPADE. The same ids repeat in the second deck.
                deck[i] = new Card((id % 13) + 1, Suit.getSuit(id / 13), id);
            }
        }
        // Arrays.asList is backed by the array, so shuffling the list reorders deck itself.
        Collections.shuffle(Arrays.asList(deck));
    }

    /**
     * Starts a new round by clearing the hands and the pot. It then either stakes betSize and
     * deals, or, when the bank can't cover the bet, moves to BET_SIZE_TOO_LARGE if a 5 bet would
     * still fit, or to BUSTED if it would not.
     */
    protected void dealCards()
    {
        pot = 0;
        // Reset active hand index.
        activeHandIndex = 0;

        playerHands.clear();
        playerHands.add(new BlackJackHand());
        dealerHand.clear();

        // The player gets a new BlackJackHand object each round, while the dealer's hand object is
        // reused and only cleared.
        final BlackJackHand playerHand = playerHands.get(activeHandIndex);
        playerHand.clear();

        if (bank >= betSize)
        {
            placeBet(betSize);
            // Cards are dealt alternately: dealer, player, dealer, player.
            dealerHand.add(drawCard());
            playerHand.add(drawCard());
            dealerHand.add(drawCard());
            playerHand.add(drawCard());

            // A dealer blackjack settles the round before the player acts. A player blackjack gets
            // the stake back as a push; any other hand loses the stake already moved into the pot.
            if (dealerHand.getHandState() == BlackJackHand.HandState.BLACKJACK)
            {
                if (playerHand.getHandState() == BlackJackHand.HandState.BLACKJACK)
                {
                    bank += betSize;
                    playerHand.setHandResult(BlackJackHand.HandResult.PUSH);
                }
                else
                {
                    playerHand.setHandResult(BlackJackHand.HandResult.LOSE);
                }
                gameState = GameState.WAITING_FOR_DEAL;
            }
            else
            {
                gameState = GameState.PLAYER_TURN;
            }
        }
        else if (bank >= DEFAULT_BET_SIZE)
        {
            // For example, with bank 12 and betSize 15 nothing is dealt. The bet screen is offered
            // instead, and DONE later returns to STARTING.
            lastState = GameState.STARTING;
            gameState = GameState.BET_SIZE_TOO_LARGE;
        }
        else
        {
            gameState = GameState.BUSTED;
        }
    }

    private void placeBet(final int betSize)
    {
        // The stake leaves bank here. Settlement later returns the stake and any winnings in a
        // single addition.
        bank -= betSize;
        pot += betSize;
    }

    private Card drawCard()
    {
        // With 104 cards and 10 spare, the shoe is rebuilt once 95 cards have been drawn: at
        // lastUsedCard 95 the check 95 > 94 calls prepareDeck. The rebuilt shoe again holds all
        // 104 cards, including ranks and suits already lying in hands.
        if (lastUsedCard > deck.length - SPARE_CARDS)
        {
            prepareDeck();
        }
        lastUsedCard++;
        return deck[lastUsedCard - 1];
    }

    /**
     * Applies one action to the active hand or to the game state. It doesn't check gameState
     * itself; which actions make sense at the moment comes from getAvailbleActions.
     */
    public void playAction(final BlackJackAction action)
    {
        if (action == null)
        {
            // /quick exit
            return;
        }

        final BlackJackHand activeHand = playerHands.get(activeHandIndex);
        switch (action)
        {
            case HIT:
                activeHand.add(drawCard());
                // On a bust, the listener receives the index of the busted hand before stand moves
                // activeHandIndex on or starts the dealer's turn.
                if (activeHand.getHandState() == BlackJackHand.HandState.BUST)
                {
                    if (getOnBustListener() != null)
                    {
                        getOnBustListener().onBust(activeHandIndex);
                    }
                    stand();
                }
                break;
            case STAND:
                stand();
                break;
            case DOUBLE_DOWN:
                // Doubling stakes one more betSize, takes exactly one card and then stands. The
                // doubleDown flag makes playDealerTurn settle this hand at twice betSize.
                placeBet(betSize);
                activeHand.add(drawCard());
                activeHand.doubleDown();
                stand();
                break;
            case SPLIT:
                split();
                break;
            case DEAL:
                dealCards();
                break;
            case RESET_BANK_LEFT:
            case RESET_BANK:
                // After a bank change, a finished or busted round resumes at STARTING, while a
                // round in progress resumes where it was.
                if (gameState == GameState.BUSTED || gameState == GameState.WAITING_FOR_DEAL)
                {
                    lastState = GameState.STARTING;
                }
                else
                {
                    lastState = gameState;
                }
                gameState = GameState.ADJUSTING_BANK;
                break;
            case INC_BET:
                // The bet moves in steps of 5; the limits come only from whether
                // getAvailbleActions offers INC_BET or DEC_BET.
                betSize += DEFAULT_BET_SIZE;
                break;
            case DEC_BET:
                betSize -= DEFAULT_BET_SIZE;
                break;
            case DONE:
                gameState = lastState;
                break;
            case ADJUST_BET:
                // A blocked or finished round returns to STARTING after the bet change; any other
                // state is resumed as it was.
                if (gameState == GameState.BET_SIZE_TOO_LARGE || gameState == GameState.WAITING_FOR_DEAL)
                {
                    lastState = GameState.STARTING;
                }
                else
                {
                    lastState = gameState;
                }
                gameState = GameState.ADJUSTING_BET;
                break;
            default:
                break;
        }
    }

    /**
     * Hands are played in list order, and the dealer plays only after the last one. Hands created
     * by a split are appended to the end, so they are played before the dealer.
     */
    protected void stand()
    {
        // stand for current player hand.
        if (activeHandIndex < playerHands.size() - 1)
        {
            activeHandIndex++;
        }
        else
        {
            // last hand, dealer's turn
            playDealerTurn();
        }
    }

    /**
     * Dealer plays his cards and results are evaluated.
     */
    private void playDealerTurn()
    {
        // play dealer's turn
        boolean activeHandFound = false;
        for (BlackJackHand hand : playerHands)
        {
            // Only NORMAL hands can still be beaten, so if every hand has busted or has blackjack,
            // the dealer draws no more cards.
            if (hand.getHandState() == BlackJackHand.HandState.NORMAL)
            {
                activeHandFound = true;
            }
        }
        if (activeHandFound)
        {
            // play dealers hand
            while (dealerHand.getHandValue() < DEALER_STAND_VALUE)
            {
                dealerHand.add(drawCard());
            }
        }
        final int dealerHandValue = dealerHand.getHandValue();
        final boolean dealerBust = (dealerHandValue > BLACKJACK_VALUE);
        // check each player hand.
        for (BlackJackHand hand : playerHands)
        {
            switch (hand.getHandState())
            {
                // A busted hand gets nothing back, and its stake stays in the pot.
                case BUST:
                    hand.setHandResult(BlackJackHand.HandResult.BUST);
                    break;
                case BLACKJACK:
                    if (dealerHand.getHandState() == BlackJackHand.HandState.BLACKJACK)
                    {
                        bank += betSize;
                        hand.setHandResult(BlackJackHand.HandResult.PUSH);
                    }
                    else
                    {
                        // Blackjack returns 2.5 times betSize, stake included, so a bet of 5
                        // brings 12.5 back to bank. The compound assignment narrows the double
                        // result to float.
                        bank += betSize * blackjackPayout();
                        hand.setHandResult(BlackJackHand.HandResult.BLACKJACK);
                    }
                    break;
                case NORMAL:
                    int handBet;
                    if (hand.isDoubleDown())
                    {
                        handBet = betSize * 2;
                    }
                    else
                    {
                        handBet = betSize;
                    }
                    // A win returns twice the hand's stake and a push returns the stake. For a
                    // doubled bet of 5, handBet is 10, so a win adds 20 and a push adds 10.
                    if (dealerBust || hand.getHandValue() > dealerHandValue)
                    {
                        bank += handBet * 2;
                        hand.setHandResult(BlackJackHand.HandResult.WIN);
                    }
                    else if (hand.getHandValue() == dealerHandValue)
                    {
                        bank += handBet;
                        hand.setHandResult(BlackJackHand.HandResult.PUSH);
                    }
                    else
                    {
                        hand.setHandResult(BlackJackHand.HandResult.LOSE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every settlement path ends here, waiting for the next deal.
        gameState = GameState.WAITING_FOR_DEAL;
    }

    private double blackjackPayout()
    {
        return BLACKJACK_PAYOUT;
    }

    /**
     * Split the current hands into two player hands.
     */
    private void split()
    {
        // Stakes another betSize and moves the card at index 1 (the earlier of the two, since add
        // inserts at the front) into a new hand appended to the list. Each hand then gets one new
        // card. Marking both hands as split turns a two-card 21 into NORMAL, and play continues
        // with the current hand.
        placeBet(betSize);
        BlackJackHand newHand = new BlackJackHand();
        newHand.add(playerHands.get(activeHandIndex).remove(1));
        playerHands.add(newHand);
        // draw first card
        playerHands.get(activeHandIndex).add(drawCard());
        newHand.add(drawCard());
        playerHands.get(activeHandIndex).split();
        newHand.split();
    }

    /**
     * Fills the four fixed slots with the actions valid in the current state and leaves the other
     * slots null. The array returned is the shared static one, so its contents change on the next
     * call.
     */
    public BlackJackAction[] getAvailbleActions()
    {
        final BlackJackAction[] actionList = BLACK_JACK_ACTIONS;
        Arrays.fill(actionList, null);

        switch (gameState)
        {
            case ADJUSTING_BANK:
                actionList[1] = BlackJackAction.DONE;
                break;
            case ADJUSTING_BET:
            case BET_SIZE_TOO_LARGE:
                actionList[1] = BlackJackAction.DONE;
                // INC_BET needs the bank to cover one more step. Bank 12 with betSize 5 allows it
                // (12 - 10 >= 0), but betSize 10 does not (12 - 15 < 0). DEC_BET keeps the bet at
                // 5 or more.
                if (bank - (betSize + DEFAULT_BET_SIZE) >= 0)
                {
                    actionList[2] = BlackJackAction.INC_BET;
                }
                if (betSize > DEFAULT_BET_SIZE)
                {
                    actionList[3] = BlackJackAction.DEC_BET;
                }
                break;
            case BUSTED:
                actionList[0] = BlackJackAction.RESET_BANK;
                break;
            case WAITING_FOR_DEAL:
            case STARTING:
                actionList[0] = BlackJackAction.RESET_BANK;
                actionList[1] = BlackJackAction.DEAL;
                actionList[2] = BlackJackAction.ADJUST_BET;
                break;
            case PLAYER_TURN:
                final BlackJackHand playerHand = playerHands.get(activeHandIndex);
                switch (playerHand.getHandState())
                {
                    case NORMAL:
                        actionList[0] = BlackJackAction.HIT;
                        actionList[1] = BlackJackAction.STAND;
                        // Doubling and splitting need exactly two cards, which is also true of
                        // each hand just after a split, and enough bank for another betSize. When
                        // the bank is short, slot 2 holds RESET_BANK_LEFT instead.
                        if (playerHand.size() == 2)
                        {
                            if (bank >= betSize)
                            {
                                actionList[2] = BlackJackAction.DOUBLE_DOWN;
                                if (playerHand.canSplit())
                                {
                                    actionList[3] = BlackJackAction.SPLIT;
                                }
                            }
                            else
                            {
                                actionList[2] = BlackJackAction.RESET_BANK_LEFT;
                            }
                        }
                        break;
                    case BLACKJACK:
                        actionList[1] = BlackJackAction.STAND;
                        // A blackjack hand can only stand, or double if the preference allows it
                        // and the bank covers another bet.
                        if (allowDoubleDownOnBlackjack() && bank >= betSize)
                        {
                            actionList[2] = BlackJackAction.DOUBLE_DOWN;
                        }
                        break;
                    case BUST:
                    case EMPTY:
                    default:
                        break;
                }
                break;
        }
        return actionList;
    }

    /**
     * Reads the preference once through userInterface and caches it, and setAllowDDOnBlackJack
     * replaces the cached value. The stored preference must be a Boolean, and userInterface must
     * be set before the first call unless the value was set directly.
     */
    private Boolean allowDoubleDownOnBlackjack()
    {
        if (allowDoubleOnBlackJack == null)
        {
            allowDoubleOnBlackJack = (Boolean) userInterface.getPreference(DOUBLE_DOWN_BLACKJACK);
        }
        return allowDoubleOnBlackJack;
    }

    public GameState getGameState()
    {
        return gameState;
    }

    public Card[] getDealerHand()
    {
        // Cards come out newest first, because BlackJackHand.add inserts at the front.
        return dealerHand.toArray();
    }

    public int getBetSize()
    {
        return betSize;
    }

    public void setBetSize(final int betSize)
    {
        this.betSize = betSize;
    }

    public float getBank()
    {
        return bank;
    }

    public int getPlayerValue()
    {
        // Gives the value of the hand now being played, which after a split may not be the first
        // hand.
        return playerHands.get(activeHandIndex).getHandValue();
    }

    /**
     * Set the player bank to the given value.
     *
     * @param newBank the new bank value
     */
    public void setBank(final float newBank)
    {
        // Only BUSTED and ADJUSTING_BANK return to lastState. During play or betting the bank
        // changes but the state stays the same.
        bank = newBank;
        // Return to the state from before the bank reset
        switch (gameState)
        {
            case BUSTED:
            case ADJUSTING_BANK:
                gameState = lastState;
                break;
            default:
                break;
        }
    }

    public ArrayList<BlackJackHand> getPlayerHands()
    {
        // Returns the game's own list rather than a copy, so changes made by the caller affect the
        // game.
        return playerHands;
    }

    public int getActiveHandIndex()
    {
        return activeHandIndex;
    }

    public int getTotalBetSize()
    {
        // Gives the total staked this round rather than betSize. For example, a bet of 5 that is
        // split, with both hands doubled, gives 20.
        return pot;
    }

    public int getDealerHandValue()
    {
        return dealerHand.getHandValue();
    }

    public void setAllowDDOnBlackJack(final boolean allowDoubleOnBlackJack)
    {
        this.allowDoubleOnBlackJack = allowDoubleOnBlackJack;
    }

    public OnBustListener getOnBustListener()
    {
        return onBustListener;
    }

    public void setOnBustListener(final OnBustListener onBustListener)
    {
        this.onBustListener = onBustListener;
    }

    public void setUserInterface(final UserInterface userInterface)
    {
        this.userInterface = userInterface;
    }

    /**
     * Class representing a card in the deck.
     *
     */
    public class Card
    {
        /**
         * 1 stands for an ace, 2 to 10 keep their face value, and 11 to 13 count as 10 in
         * getHandValue.
         */
        public int rank;
        public Suit suit;
        /**
         * Runs from 0 to 51 within one deck, so each id is shared by two cards in the shoe.
         */
        public int id;

        /**
         * Card is an inner class, so each card is tied to the BlackJackGame whose prepareDeck
         * created it.
         */
        public Card(final int rank, final Suit suit, final int id)
        {
            this.rank = rank;
            this.suit = suit;
            this.id = id;
        }
    }

    /**
     * Enum used to represent which actions are currently possible with the game.
     *
     */
    public enum BlackJackAction
    {
        HIT,
        STAND,
        DOUBLE_DOWN,
        SPLIT,
        /**
         * Currently unsupported.
         */
        SURRENDER,
        DEAL,
        RESET_BANK,
        INC_BET,
        DEC_BET,
        DONE,
        ADJUST_BET,
        /**
         * Offered in slot 2 during a player turn when the bank can't cover a double; playAction
         * handles it exactly like RESET_BANK.
         */
        RESET_BANK_LEFT
    }

    public enum GameState
    {
        PLAYER_TURN,
        WAITING_FOR_DEAL,
        BUSTED,
        /**
         * The bank holds at least 5 but less than betSize, so only DONE, INC_BET and DEC_BET can
         * be offered.
         */
        BET_SIZE_TOO_LARGE,
        ADJUSTING_BET,
        STARTING,
        ADJUSTING_BANK
    }

    public interface OnBustListener
    {
        /**
         * Receives the index, within getPlayerHands, of the hand that just busted.
         */
        void onBust(int bustHandIndex);
    }

    public enum Suit
    {
        HEART,
        SPADE,
        DIAMOND,
        CLUB;

        /**
         * Returns the suit for the given integer in the range 0-3 inclusive.
         *
         * @param i : The id of the suit.
         * @return Suit
         */
        public static Suit getSuit(final int i)
        {
            final Suit suit;
            switch (i)
            {
                case 0:
                    suit = HEART;
                    break;
                case 1:
                    suit = SPADE;
                    break;
                case 2:
                    suit = DIAMOND;
                    break;
                case 3:
                    suit = CLUB;
                    break;
                // prepareDeck only passes id / 13 for ids 0 to 51, which always falls within 0 to
                // 3.
                default:
                    throw new UnsupportedOperationException("Suit value must be " + "between 0 and 3");
            }
            return suit;
        }
    }
}
