package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialize.util.UIUtils;

import de.cyreno.em2016.R;

@SuppressWarnings("WeakerAccess")
public final class PrimaryDrawerItem extends BasePrimaryDrawerItem {

    @SuppressWarnings("unused")
    public PrimaryDrawerItem() {
        new BadgeStyle();
    }

    /**
     * binds the data of this item onto the viewHolder
     *
     * @param viewHolder the viewHolder of this item
     */
    @Override
    public final void bindView(final RecyclerView.ViewHolder viewHolder) {

        // The cast only works for holders built by ItemFactory, which getFactory supplies; any
        // other holder type throws ClassCastException.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final Context context = holder.itemView.getContext();

        //set the id from the item's hash code
        holder.itemView.setId(hashCode());

        //set the selected state
        holder.itemView.setSelected(mSelected);

        //set the tag
        holder.itemView.setTag(this);

        //get the correct color to use for the background and the text
        final int selected_color = UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_selected, R.color.material_drawer_selected);
        // Disabled items use the hint text colour instead of the primary text colour, and the icon
        // colour below follows the same rule.
        final int color = mEnabled ? UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_primary_text, R.color.material_drawer_primary_text) :
                UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_hint_text, R.color.material_drawer_hint_text);
        final int selected_text_color = UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text);

        // A single state list holds both the normal and the selected colour, so changing the
        // selected state switches the text colour without another bind.
        final ColorStateList colorStateList = getTextColorStateList(color, selected_text_color);

        //get the correct color to use for the icon
        final int colorIcon = mEnabled ? UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_primary_icon, R.color.material_drawer_primary_icon) :
                UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_hint_icon, R.color.material_drawer_hint_icon);
        final int selectedIconColor = UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text);

        //set the background for the item
        holder.view.setBackground(UIUtils.getSelectableBackground(context, selected_color));

        //set the text in the name TextView
        if (name != null && holder.name != null) {
            // -1 means no string resource, so the literal text is set instead of keeping text
            // left over from a recycled row.
            if (name.mTextRes != -1) {
                holder.name.setText(name.mTextRes);
            } else {
                holder.name.setText(name.getText());
            }
        }

        //set the text for the description or hide
        StringHolder.applyToOrHide(holder.description);

        holder.name.setTextColor(colorStateList);

        // The description view may be missing from the layout, so it is only coloured when
        // present.
        if (holder.description != null) {
            holder.description.setTextColor(colorStateList);
        }

        //set the correct icon
        com.mikepenz.materialize.holder.ImageHolder.applyMultiIconTo(
                ImageHolder.decideIcon(icon, context, colorIcon, iconTinted), colorIcon,
                ImageHolder.decideIcon(null, context, selectedIconColor, iconTinted), selectedIconColor,
                iconTinted, holder.icon);

        //indent by level using the vertical padding dimension
        int iconLeftRightPadding = holder.view.getContext().getResources().getDimensionPixelSize(R.dimen.material_drawer_vertical_padding);
        // Relative padding puts the indent on the start side, which is the right side in RTL
        // layouts. For example, level 2 with 8px padding gives a 16px start and 8px end.
        holder.view.setPaddingRelative(
                level * iconLeftRightPadding,
                0,
                iconLeftRightPadding,
                0
        );

        //hide the badge
        StringHolder.applyToOrHide(holder.badge);
        holder.badgeContainer.setVisibility(View.GONE);
    }


    @Override
    public final int getType() {
        // The view id serves as the item type, so it must differ from the ids of other item
        // layouts or recycled holders get mixed up.
        return R.id.material_drawer_item_primary;
    }

    /*
     * the pre-defined layoutRes for this Item
     */
    @Override
    public final int getLayoutRes() {
        return R.layout.material_drawer_item_primary;
    }

    @Override
    public final ViewHolderFactory getFactory() {
        return new ItemFactory();
    }

    public static final class ViewHolder extends BaseViewHolder {
        public final View badgeContainer;
        public final TextView badge;

        public ViewHolder(View view) {
            super(view);
            // findViewById returns null when the layout lacks the id, and bindView uses
            // badgeContainer without a null check.
            this.badgeContainer = view.findViewById(R.id.material_drawer_badge_container);
            this.badge = (TextView) view.findViewById(R.id.material_drawer_badge);
        }
    }

    public static final class ItemFactory implements ViewHolderFactory {
        @Override
        public final RecyclerView.ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}
