// A small stand-in for the com.tooltip library, which no registry here serves, written from its callers.
package com.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Imitates the tooltip builder with a plain PopupWindow: show() wraps the text in a padded
 * TextView on a rounded, colored background, measures it, and places it against the chosen side of
 * the anchor, margin pixels away and centered along that side, falling back to below the anchor
 * for any other gravity.
 */
public class Tooltip {

    /**
     * Builds a text bubble beside an anchor view. show() pops it in a PopupWindow.
     */
    public static class Builder {
        private final View anchor;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private float margin;
        private int backgroundColor;
        private int textColor;
        private int gravity = Gravity.BOTTOM;
        private float textSize;
        private CharSequence text;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        /** A tap outside the tooltip dismisses it. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A tap on the tooltip dismisses it. */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Gap in pixels between the anchor and the tooltip; negative values overlap the anchor. */
        public Builder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Side of the anchor: Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Text size in sp. */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public void show() {
            TextView textView = new TextView(anchor.getContext());
            textView.setText(text);
            textView.setTextColor(textColor);
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
            int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);

            GradientDrawable fond = new GradientDrawable();
            fond.setColor(backgroundColor);
            fond.setCornerRadius(cornerRadius);

            final PopupWindow popup = new PopupWindow(textView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(fond);
            popup.setOutsideTouchable(cancelable);
            if (dismissOnClick) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }

            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            int x = pos[0] + (anchor.getWidth() - w) / 2;
            int y = pos[1] + (anchor.getHeight() - h) / 2;
            int gap = (int) margin;
            switch (Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection())) {
                case Gravity.TOP:
                    y = pos[1] - h - gap;
                    break;
                case Gravity.LEFT:
                    x = pos[0] - w - gap;
                    break;
                case Gravity.RIGHT:
                    x = pos[0] + anchor.getWidth() + gap;
                    break;
                default:
                    y = pos[1] + anchor.getHeight() + gap;
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
