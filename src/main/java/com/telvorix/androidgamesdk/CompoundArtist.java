package com.telvorix.androidgamesdk;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The Class CompoundArtist. An Artist that is a composite or list of other Artist classes.
 */
public abstract class CompoundArtist implements Artist {

	private static final long serialVersionUID = 5458866627932571718L;

	private final ArrayList<Artist> artists = new ArrayList<Artist>();
	
	@Override
	public void draw(Canvas c, AndroidBitmapManager bitmapManager) {
		// Holding the list lock while drawing keeps add and remove from changing the list
		// mid-iteration. Later artists paint over earlier ones.
		synchronized(artists){
			for(Artist a : artists){
				a.draw(c, bitmapManager);
			}
		}
	}
	
	public void addArtist(Artist a){
		synchronized(artists){
			artists.add(a);
		}
	}
	
	public void removeArtist(Artist a){
		synchronized(artists){
			artists.remove(a);
		}
	}
	
	/**
	 * Remove an artist by its index
	 * @param i the index of the artist
	 */
	public void removeArtist(int i){
		synchronized(artists){
			artists.remove(i);
		}
	}

}
