package com.telvorix.androidgamesdk;

/*
 * The Class CardArtist.
 */
public class CardArtist extends BaseObjectArtist {

    private static final long serialVersionUID = 3076943022829224550L;

    /**
     * Instantiates a new card artist for drawing cards.
     *
     * @param mappedObject the mapped gameObject to draw.
     */
    public CardArtist(GameObject mappedObject) {
        // Adds no behaviour; cards are drawn exactly as BaseObjectArtist draws any GameObject.
        super(mappedObject);
    }

}
