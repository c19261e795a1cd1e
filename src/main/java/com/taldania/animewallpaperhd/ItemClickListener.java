/*
 * Callback that receives only the adapter position; implementers look up the item themselves.
 */
package com.taldania.animewallpaperhd;

/**
 * Told which position of a list or grid was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
