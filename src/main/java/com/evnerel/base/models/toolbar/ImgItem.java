/*
 * Toolbar item that shows an image. createView builds a padded ImageView from a drawable resource
 * id, or from the drawable field when the id is 0, applies the scale type and any click listener,
 * and stores the result in the inherited view field.
 */
package com.evnerel.base.models.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.evnerel.base.R;

public class ImgItem extends ToolbarItem {

    private Drawable drawable;
    /**
     * CENTER places the image in the middle at its own size without scaling.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

    public ImgItem(int resId) {
        super(resId);
    }

    public ImgItem(int resId, View.OnClickListener listener) {
        super(resId, listener);
    }

    @Override
    protected View createView(Context context) {
        ImageView image = createImageView(context);
        return image;
    }

    /**
     * Each call creates a new view and overwrites the stored one; the title_bar_padding dimension
     * is applied on all four sides.
     */
    protected ImageView createImageView(Context context) {
        int toolbarPadding = (int) context.getResources().getDimension(R.dimen.title_bar_padding);
        view = new ImageView(context);
        // resId takes precedence. If it is 0 and no drawable is set, the ImageView stays empty.
        if (resId != 0) {
            ((ImageView) view).setImageResource(resId);
        } else if (drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        ((ImageView) view).setScaleType(scaleType);
        ((ImageView) view).setPadding(toolbarPadding, toolbarPadding, toolbarPadding, toolbarPadding);
        // The listener is attached only here, so a listener set after creation never reaches this
        // view.
        if (clickListener != null) {
            ((ImageView) view).setOnClickListener(clickListener);
        }
        return (ImageView) view;
    }

    /**
     * Also clears the inherited listener and view. After this, createImageView would pass a null
     * scale type.
     */
    @Override
    public void destroy() {
        super.destroy();
        drawable = null;
        scaleType = null;
    }
}
