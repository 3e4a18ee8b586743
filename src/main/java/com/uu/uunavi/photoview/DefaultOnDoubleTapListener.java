/*
 * Turns GestureDetector tap callbacks into actions on a PhotoViewAttacher that it keeps by
 * reference. Every callback returns false and does nothing when that attacher is null.
 */
package com.uu.uunavi.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap handling for a PhotoViewAttacher. A single tap refreshes the display and goes to the photo tap
 * listener (inside the picture) or else the view tap listener, and a double tap steps the zoom.
 */
public class DefaultOnDoubleTapListener
  implements GestureDetector.OnDoubleTapListener
{
  private PhotoViewAttacher attacher;

  public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher)
  {
    this.attacher = photoViewAttacher;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    if (this.attacher == null)
      return false;

    attacher.refreshDisplay();

    if (this.attacher.getPhotoTapListener() != null) {
      RectF displayRect = this.attacher.getDisplayRect();

      // Taps inside the image go to the photo listener as fractions of the displayed image. For
      // example, left 100 and width 200 with x 150 gives 0.25. A null rect or a tap outside it
      // falls through to the view listener.
      if (null != displayRect && displayRect.contains(e.getX(), e.getY())) {
        float left = displayRect.left;
        float width = displayRect.width();
        float top = displayRect.top;
        float height = displayRect.height();

        this.attacher.getPhotoTapListener().onPhotoTap(this.attacher.getImageView(), (e.getX() - left) / width, (e.getY() - top) / height);

        // Only a photo tap consumes the event; the view tap path returns false.
        return true;
      }
    }
    if (this.attacher.getViewTapListener() != null) {
      // The view listener receives raw view pixel coordinates, not fractions.
      this.attacher.getViewTapListener().onViewTap(this.attacher.getImageView(), e.getX(), e.getY());
    }
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e)
  {
    if (this.attacher == null) {
      return false;
    }
    try {
      float scale = this.attacher.getScale();
      float x = e.getX();
      float y = e.getY();

      // Steps the zoom around the tap point. Below minimum goes to minimum, from minimum up to
      // medium goes to medium, and from medium up goes to maximum. For example, with levels 1,
      // 1.75 and 3, a scale of 1.2 becomes 1.75.
      if (scale < this.attacher.getMinimumScale())
        this.attacher.setScale(this.attacher.getMinimumScale(), x, y);
      else if ((scale >= this.attacher.getMinimumScale()) && (scale < this.attacher.getMediumScale()))
        this.attacher.setScale(this.attacher.getMediumScale(), x, y);
      else {
        this.attacher.setScale(this.attacher.getMaximumScale(), x, y);
      }
    }
    catch (ArrayIndexOutOfBoundsException e2) {
    }
    // An ArrayIndexOutOfBoundsException from the scale calls is swallowed, and the double tap is
    // reported as handled either way.
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e)
  {
    // Returning false leaves the down, move and up events within a double tap unconsumed.
    return false;
  }
}
