/*
 * Renders the drawable IDs of an IconGroupModel as a row of ImageViews inside a LinearLayout,
 * rebuilding the row from scratch on each onRenderLayout. Icon size and tint are held on the
 * component; setSize and setColor store the value and call renderLayout. Each icon gets its own
 * IconClickListener, built from this component, the drawable ID and the icon's zero-based
 * position. The iconClickListener field holds a consumer of the same three values.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;

import ui.listeners.IconClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IconGroupComponent extends BaseComponent<IconGroupComponent, IconGroupModel>
{
    public final IconGroupModel groupModel;

    @BindView(R.id.icon_group) LinearLayout mIconGroupLayout;

    public int iconSize;
    public int color;
    public MNTriConsumer<IconGroupComponent, Integer, Integer> iconClickListener;


    //region Base Methods
    public IconGroupComponent(IconGroupModel model)
    {
        super(model);
        this.groupModel = model;
        // Defaults to the 25dp size; color stays 0, which renders with the non-grey tint.
        iconSize = Size.SIZE_25;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_icon_group;
    }

    @Override
    public void onInitializeLayout(@NonNull View rootView)
    {
        // The root is not clickable as a whole; click handlers are attached to each icon view in
        // onRenderLayout.
        detachRootViewClickListener();
    }

    @Override
    public void onPopulateView() { }

    @Override
    public void onRenderLayout()
    {
        // Clearing first stops re-renders from appending duplicate icons, and leaves the row empty
        // when the model has no icons.
        mIconGroupLayout.removeAllViews();
        if (this.groupModel.hasIcons())
        {
            int defWidth;

            // Maps each Size constant to the matching dimen resource. Any other value falls to
            // pixel_0dp, which gives zero-width icons.
            switch (iconSize)
            {
                case Size.SIZE_16:
                    defWidth = resolveDimen(R.dimen.pixel_16dp);
                    break;
                case Size.SIZE_20:
                    defWidth = resolveDimen(R.dimen.pixel_20dp);
                    break;
                case Size.SIZE_25:
                    defWidth = resolveDimen(R.dimen.pixel_25dp);
                    break;
                case Size.SIZE_32:
                    defWidth = resolveDimen(R.dimen.pixel_32dp);
                    break;
                default:
                    defWidth = resolveDimen(R.dimen.pixel_0dp);
                    break;
            }

            // With two or more icons, every icon, the first included, gets a pixel_20dp margin
            // passed as the first of the four margin arguments. A single icon gets no margin.
            boolean hasMoreThanOneIcon = this.groupModel.iconCount() > 1;
            mIconGroupLayout.removeAllViews();

            int index = 0;
            for (Integer iconId : this.groupModel.getIconsResIds())
            {
                // Zero-based position handed to the click listener, so the same drawable appearing
                // twice can still be told apart.
                int currentIconIndex = index;
                ImageView imageView = new ImageView(this.mIconGroupLayout.getContext());
                imageView.setImageResource(iconId);
                // GREY_4 picks the grey_4 or semantic_placeholder color depending on the theme.
                // Any other value, including the default 0, picks white or semantic_placeholder.
                ColorPainter.paintColor(imageView,
                        this.color == Color.GREY_4 ?
                                resolveColor(MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)) :
                                resolveColor(MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(defWidth, defWidth));
                if (hasMoreThanOneIcon)
                {
                    ViewHelper.alterMarginsRes(imageView, R.dimen.pixel_20dp, null, null, null);
                }
                ViewHelper.setOnClickToViews(new IconClickListener(this, iconId, currentIconIndex), imageView);
                this.mIconGroupLayout.addView(imageView);
                // Gravity comes from the model and is set again on each pass, always to the same
                // value.
                this.mIconGroupLayout.setGravity(this.groupModel.getIconGravity());
                index ++;
            }
        }
    }

    //endregion

    public IconGroupComponent setColor(@Color int color)
    {
        this.color = color;
        renderLayout();
        return this;
    }

    public IconGroupComponent setIconClickListener(MNTriConsumer<IconGroupComponent, Integer, Integer> onIconClickListener)
    {
        this.iconClickListener = onIconClickListener;
        return this;
    }

    public IconGroupComponent setSize(@Size int iconSize)
    {
        this.iconSize = iconSize;
        renderLayout();
        return this;
    }

    @IntDef({Color.WHITE, Color.GREY_4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Color
    {
        int WHITE  = 1;
        int GREY_4 = 2;
    }

    @IntDef({Size.SIZE_16, Size.SIZE_20, Size.SIZE_25, Size.SIZE_32})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Size
    {
        // Each constant equals the dp value it resolves to in onRenderLayout.
        int SIZE_16 = 16;
        int SIZE_20 = 20;
        int SIZE_25 = 25;
        int SIZE_32 = 32;
    }
}
