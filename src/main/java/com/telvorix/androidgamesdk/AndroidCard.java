/*
 * A card game object whose resource index also encodes its suit and rank, drawn by a CardArtist.
 */
package com.telvorix.androidgamesdk;

public class AndroidCard extends AndroidGameObject
{
	private static final long serialVersionUID = 8054516453986416295L;
	public static final int WILD = -1;
	public int rank;
	public int suit;
	public int group;
	
	public AndroidCard(int x, int y, int res, AndroidBitmapManager bitmapManager)
	{
		super(x,y,res, bitmapManager);
		init(res);
	}
	public AndroidCard(int x, int y, int res, int width, int height)
	{
		super(x,y,res,width,height);
		init(res);
	}
	
	private void init(int res)
	{
		setRankAndSuit(res);
		setObjectArtist(new CardArtist(this));
	}

	private void setRankAndSuit(int res)
	{
		if (res != WILD)
		{
			// Thirteen indices per suit: res 27 gives suit 2 and rank 2, res 12 gives suit 0 and
			// rank 13; WILD sets both to -1.
			suit = res / 13;
			rank = (res % 13) + 1;
		}
		else
		{
			suit = WILD;
			rank = WILD;
		}
	}
	
	public int getRank()
	{
		return rank;
	}
	
	public int getSuit()
	{
		return suit;
	}
	
	/**
	 * Only rank and suit are compared; group is not.
	 */
	public boolean equalsCard(Card card)
	{
		return card.rank == rank && card.suit == suit;
	}
	
	public void setGroup(int group)
	{
		this.group = group;
	}
	
	public int getGroup()
	{
		return group;
	}
	
	public Card copy()
	{
		return new Card(rank, suit);
	}
}
