/*
 * Shows a vertical header with a title and a subtitle, inflated from soccer_section_title, and
 * hides each line whose text is null or empty. Constructors that receive attributes first read the
 * title and subtitle from the styled attributes. init then inflates the layout, finds the two
 * TextViews and applies the stored strings through the setters.
 */
package de.cyreno.android.common.soccer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cyreno.em2016.R;

public class SectionTitleView extends LinearLayout {

    public TextView titleView;
    public TextView subtitleView;

    public String title;
    public String subtitle;

    public SectionTitleView(Context context) {
        // The one-argument constructor skips initStyle, so title and subtitle stay null
        // until set in code.
        super(context, null, R.attr.sectionTitleViewStyle);
        init();
    }

    public SectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.sectionTitleViewStyle);
        // initStyle must run before init, because init pushes the title and subtitle fields into
        // the text views it has just found.
        initStyle(attrs, R.attr.sectionTitleViewStyle);
        init();
    }

    public SectionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(attrs, defStyleAttr);
        init();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void init() {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below find them.
        View.inflate(getContext(), R.layout.soccer_section_title, this);

        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);

        // The setters dereference titleView and subtitleView, so they can only run after the
        // lookups above.
        setTitle(title);
        setSubtitle(subtitle);
    }

    public void initStyle(AttributeSet attrs, int defStyleAttr) {

        final TypedArray ta = getContext().obtainStyledAttributes(attrs,
                de.cyreno.android.common.R.styleable.SectionTitleView, defStyleAttr, 0);
        // index 1: title, index 0: subtitle
        title = ta.getString(1);
        subtitle = ta.getString(0);
        // The TypedArray is released right after the two reads and must not be touched after
        // recycle.
        ta.recycle();
    }

    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
        subtitleView.setText(subtitle);
        // Null and empty strings both hide the subtitle with GONE, so it takes no space in the
        // vertical layout.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {

        this.title = title;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

}
