// Stand-in for com.like.OnLikeListener of the LikeButton library (not served by any registry here).
package com.like;

/**
 * Told when a {@link LikeButton} is toggled by the user: liked when it turns on, unLiked when it
 * turns off. Setting the state from code (setLiked) does not call it.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
