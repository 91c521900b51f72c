/*
 * Custom progress dialog with a title, a progress bar, left and right text views and an optional
 * row of three view flippers. The setters only store values that onCreate applies when the views
 * are built, so they must be called before the dialog is first created, and the getters return
 * null until then. In the optional row, a positive from or to image resource replaces that side's
 * flipper with a still image. On stop, message code 11 is sent to the handler given at
 * construction.
 */
package com.jallaren.antivirus.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.MYAndroidProtection43ML30_20.R;

public class ProgressTextDialog extends Dialog
{
    public ProgressTextDialog(Context context, int titleId, Handler handlerStop)
    {
        super(context);

        // Only the resource id is kept; the text is set in onCreate once the title view exists.
        this.titleResId = titleId;
        
        this.handler = handlerStop;
    }
    public TextView getTitleView()
    {
        return this.titleView;
    }
    /**
     * Stored for onCreate only; calling this after the dialog is created does not change the view
     * already built.
     */
    public void setLeftVisibility(int visibility)
    {
        leftVisibility = visibility;
    }
    public ProgressBar getProgressBar()
    {
        return this.progressBar;
    }
    public void setLayoutVisibility(int visibility)
    {
        layoutVisibility = visibility;
    }
    public TextView getLeftView()
    {
        return this.leftView;
    }
    public void setFromImageRes(int imageId)
    {
        this.fromImageRes = imageId;
    }
    public TextView getRightView()
    {
        return this.rightView;
    }
    public void setToImageRes(int imageId)
    {
        this.toImageRes = imageId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_text);

        titleView = findViewById(R.id.progress_text_title);
        titleView.setText(this.titleResId);

        progressBar = findViewById(R.id.progress_text_bar);

        this.leftView = findViewById(R.id.progress_text_left);
        this.rightView = findViewById(R.id.progress_text_right);
        // Only the left view's visibility is configured here; the right view keeps what the layout
        // gives it.
        this.leftView.setVisibility(this.leftVisibility);

        {
            layout = findViewById(
                R.id.progress_text_flipper_layout);
            middleFlipper = findViewById(
                R.id.progress_text_flipper_vf_middle);
            fromFlipper = findViewById(
                R.id.progress_text_flipper_vf_from);
            toFlipper = findViewById(
                R.id.progress_text_flipper_vf_to);

            // Only a VISIBLE row starts animations; with the default GONE, the else branch stops
            // all three flippers.
            this.layout.setVisibility(this.layoutVisibility);
            if (this.layout.getVisibility() == View.VISIBLE)
            {
                ImageView fromImage = findViewById(
                    R.id.progress_text_flipper_from);
                // Resource ids are positive, so the default -1, or 0, means no image: that side
                // shows its animated flipper, and a side that shows an image stops its flipper.
                if (this.fromImageRes > 0)
                {
                    fromImage.setImageResource(this.fromImageRes);
                    fromImage.setVisibility(View.VISIBLE);
                    this.fromFlipper.setVisibility(View.GONE);
                    this.fromFlipper.stopFlipping();
                }
                else
                {
                    this.fromFlipper.setVisibility(View.VISIBLE);
                    this.fromFlipper.startFlipping();
                    fromImage.setVisibility(View.GONE);
                }

                // The middle flipper always animates while the row is visible.
                this.middleFlipper.startFlipping();

                ImageView toImage = findViewById(
                    R.id.progress_text_flipper_to);
                if (this.toImageRes > 0)
                {
                    toImage.setImageResource(this.toImageRes);
                    toImage.setVisibility(View.VISIBLE);
                    this.toFlipper.setVisibility(View.GONE);
                    this.toFlipper.stopFlipping();
                }
                else
                {
                    this.toFlipper.setVisibility(View.VISIBLE);
                    this.toFlipper.startFlipping();
                    toImage.setVisibility(View.GONE);
                }
            }
            else
            {
                this.middleFlipper.stopFlipping();
                this.fromFlipper.stopFlipping();
                this.toFlipper.stopFlipping();
            }
        }
    }
    protected void onStop()
    {
        // Sent whenever the dialog stops; a null handler skips it.
        if (handler != null)
            CommonUtils.sendMessage(handler, 11);

        super.onStop();
    }

    private int titleResId;
    private TextView titleView;

    private ProgressBar progressBar = null;

    private TextView leftView = null;
    private TextView rightView = null;

    /**
     * -1 marks no image, since onCreate only uses a value above zero.
     */
    private int fromImageRes = -1;
    private int toImageRes = -1;
    /**
     * By default the left text is hidden and the flipper row removed, unless the setters change
     * this before onCreate.
     */
    private int leftVisibility = View.INVISIBLE;
    private int layoutVisibility = View.GONE;
    private LinearLayout layout;
    
    private ViewFlipper middleFlipper;
    private ViewFlipper fromFlipper;
    private ViewFlipper toFlipper;
    
    private Handler handler = null;
}
