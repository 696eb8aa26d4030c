/*
 * Text view that draws its own background and text colors from XML attributes, with a fill, stroke
 * and text color for each of the disabled, pressed, selected and default states. Corners are
 * either one uniform radius or set per corner. Attributes are read once in the constructor, and
 * any value left unset (0) falls back to the default one. A missing pressed fill is derived by
 * lightening the default fill, or by darkening it when lightening would saturate a channel.
 * refreshBackground() rebuilds the state-list background (wrapped in a ripple on Lollipop and
 * later when enabled) and the text ColorStateList, so public fields changed later take effect
 * through that call.
 */
package com.velriria.horoysdk.framework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.ViewUtils;

/**
 * 描述: 自动协助绘制背景色对应的Button
 */
public class ButtonBgUi extends AppCompatTextView {

    /**
     * Uniform radius in pixels; when nonzero it overrides the four per-corner radii below.
     */
    public float cornerRadius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * Stroke width in pixels; 0 draws no stroke in any state.
     */
    public int strokeWidth;
    public int strokeColor;
    public int pressedStrokeColor;           //按压描边颜色
    public int unableStrokeColor;            //不可用描边颜色
    public int selectedStrokeColor;          //选中描边颜色


    public int pressedColor;            //按压颜色
    /**
     * Expected from 0 to 1, clamped by adjustColor; defaults to 0.2.
     */
    public float shadeRatio;          //背景按压明暗度，按压无设定颜色时可用

    public int defaultColor;            //默认背景色
    public int selectedColor;           //选中背景色
    public int unenableColor;          //不可用背景色

    public int pressedTextColor;            //按压
    /**
     * Taken from the view's text color after super construction; setTextColor(int) updates it.
     */
    public int defaultTextColor;          //默认字体颜色
    public int selectedTextColor;
    public int unenableTextColor;

    /**
     * Has effect only on Lollipop and later; below that the plain state list is used.
     */
    public boolean rippleEnabled;
    private Context mContext;

    public ButtonBgUi(Context context) {
        this(context, null);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be loaded before the first refreshBackground(), which reads every color
     * field.
     */
    public ButtonBgUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setGravity(Gravity.CENTER);
        loadAttributes(attrs);
        refreshBackground();
    }

    private void loadAttributes(AttributeSet attrs) {
        // Unset attributes come back as 0, so 0 means "not given" throughout; an explicit fully
        // transparent color is treated the same as absent and falls back.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ButtonBgUi);
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.ButtonBgUi_strokeColor, 0);
        pressedStrokeColor = ta.getColor(R.styleable.ButtonBgUi_pressedStrokeColor, 0);
        unableStrokeColor = ta.getColor(R.styleable.ButtonBgUi_unableStrokeColor, 0);
        selectedStrokeColor = ta.getColor(R.styleable.ButtonBgUi_selectStrokeColor, 0);

        pressedColor = ta.getColor(R.styleable.ButtonBgUi_pressedColor, 0);
        selectedColor = ta.getColor(R.styleable.ButtonBgUi_selectedColor, 0);
        defaultColor = ta.getColor(R.styleable.ButtonBgUi_defaultColor, 0);
        unenableColor = ta.getColor(R.styleable.ButtonBgUi_unenableColor, 0);

        unenableTextColor = ta.getColor(R.styleable.ButtonBgUi_unenableTextColor, 0);
        selectedTextColor = ta.getColor(R.styleable.ButtonBgUi_selectedTextColor, 0);
        pressedTextColor = ta.getColor(R.styleable.ButtonBgUi_pressedTextColor, 0);
        rippleEnabled = ta.getBoolean(R.styleable.ButtonBgUi_isRipple, false);

        shadeRatio = ta.getFloat(R.styleable.ButtonBgUi_parameter, 0.2f);
        // Read as whole pixels, then stored as floats.
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_raoundRadius, 0);
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_topLeftRadius, 0);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_topRightRadius, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomLeftRadius, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomRightRadius, 0);

        // Picks up any text color the superclass constructor already applied from XML.
        defaultTextColor = getCurrentTextColor();

        if (unenableColor == 0) {
            unenableColor = defaultColor;
        }

        // Example with shadeRatio 0.2 and default fill 0xFF6699CC: channels 102, 153 and 204 scale
        // to 122.4, 183.6 and 244.8, all below 255, so the pressed fill becomes 0xFF7AB7F4.
        if (pressedColor == 0) {
            pressedColor = adjustColor(defaultColor, shadeRatio);
        }
        if (selectedColor == 0) {
            selectedColor = defaultColor;
        }

        if (unenableTextColor == 0) {
            unenableTextColor = defaultTextColor;
        }

        if (pressedTextColor == 0) {
            pressedTextColor = defaultTextColor;
        }
        if (selectedTextColor == 0) {
            selectedTextColor = defaultTextColor;
        }

        // Stroke colors for the other states follow the base stroke color when unset.
        if(unableStrokeColor==0){
            unableStrokeColor=strokeColor;
        }
        if(pressedStrokeColor==0){
            pressedStrokeColor=strokeColor;
        }
        if(selectedStrokeColor==0){
            selectedStrokeColor=strokeColor;
        }
        // Recycled only after every read is done.
        ta.recycle();
    }

    public void refreshBackground() {
        // Recomputed for callers that reset pressedColor to 0 after construction; with a default
        // fill of 0 the result stays 0.
        if (pressedColor == 0) {
            pressedColor = adjustColor(defaultColor, shadeRatio);
        }
        ViewUtils.setBackground(this, getBGDrawable());
        // This is the ColorStateList overload, so it does not reach the int override below.
        setTextColor(getTextColorStateList());
    }

    private Drawable getBGDrawable() {
        // The ripple is drawn in pressedColor over the state list and clipped by the mask from
        // getShape() to the same corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(pressedColor), getBGStateListDrawable(), getShape());
            return rippleDrawable;
        }
        return getBGStateListDrawable();
    }

    private StateListDrawable getBGStateListDrawable() {
        // A StateListDrawable uses the first matching entry, so disabled beats pressed, pressed
        // beats selected, and the empty set last is the fallback; reordering changes which look
        // wins when states overlap.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createStateDrawable(unenableColor,AUNABLE));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createStateDrawable(pressedColor,PRESSED));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, createStateDrawable(selectedColor,SELECTED));
        stateListDrawable.addState(new int[]{}, createStateDrawable(defaultColor,DEFAULT));
        return stateListDrawable;
    }


    private ColorStateList getTextColorStateList() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };
        // Colors line up by index with the state sets above and follow the same first-match order.
        int[] colors = new int[]{unenableTextColor, pressedTextColor, selectedTextColor, defaultTextColor};
        ColorStateList myColorStatList = new ColorStateList(states, colors);
        return myColorStatList;
    }



    @Override
    public void setTextColor(int color){
        // A state color still equal to the old default follows the new color, while a state given
        // its own color keeps it. Example: default black, pressed unset (so black), selected red;
        // setTextColor(blue) makes default and pressed blue and leaves selected red.
        if(pressedTextColor==defaultTextColor){
            pressedTextColor=color;
        }
        if(selectedTextColor==defaultTextColor){
            selectedTextColor=color;
        }
        if(unenableTextColor==defaultTextColor){
            unenableTextColor=color;
        }
        defaultTextColor=color;
        refreshBackground();
    }

    @Override
    public void setSelected(boolean selected) {
        // Both this setter and setEnabled rebuild the drawables, allocating a new background on
        // every call.
        super.setSelected(selected);
        refreshBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshBackground();
    }

    private Drawable createStateDrawable(int color, @VIEW_STATUS int status) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Builds the fill for one state; status picks which stroke color is used when a stroke
        // width is set.
        gradientDrawable.setColor(color);
        if (strokeWidth != 0) {
            if(status==AUNABLE){
                gradientDrawable.setStroke(strokeWidth, unableStrokeColor);
            }else if(status==SELECTED){
                gradientDrawable.setStroke(strokeWidth, selectedStrokeColor);
            }else if(status==PRESSED){
                gradientDrawable.setStroke(strokeWidth, pressedStrokeColor);
            }else {
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
        }
        if (cornerRadius != 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
            // Radii go in x,y pairs per corner, clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left.
            gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        }
        return gradientDrawable;
    }

    private Drawable getShape() {
        // Ripple mask that draws the view bounds with the same corner choice as
        // createStateDrawable; width and height are read at draw time, so the mask follows
        // resizes.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                RectF rectF = new RectF(0, 0, getWidth(), getHeight());
                if (cornerRadius != 0) {
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
                    Path mPath = new Path();
                    mPath.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
                    canvas.drawPath(mPath, paint);
                } else {
                    canvas.drawRect(rectF, paint);
                }
            }
        });

        return shapeDrawable;
    }

    /**
     * 按比例调亮颜色，无法调亮时调暗
     */
    private int adjustColor(int color, double ratio) {
        // The ratio is clamped to 0..1 before use.
        if (ratio < 0) {
            ratio = 0.0;
        } else if (ratio > 1.0) {
            ratio = 1.0;
        }
        // White example at 0.2: 255 * 1.2 reaches 255, so lightening is refused and each channel
        // darkens to 255 - 51 = 204, giving 0xFFCCCCCC.
        boolean lightenColor = canLighten(color, ratio);
        if (lightenColor) {
            return lightenColor(color, ratio);
        }
        return darkenColor(color, ratio);
    }

    private boolean canLighten(int color, double ratio) {

        int red = Color.red(color), green = Color.green(color), blue = Color.blue(color);

        // Lightening is refused as soon as any one channel would reach 255 after scaling, so this
        // path never clips a single channel.
        if (red + (red * ratio) >= 255.0 || green + (green * ratio) >= 255.0
                || blue + (blue * ratio) >= 255.0) {
            return false;
        }
        return true;
    }

    private int darkenColor(int color, double ratio) {
        int a = Color.alpha(color), r = Color.red(color), g = Color.green(color), b = Color.blue(color);

        r = darkenChannel(r, ratio);
        g = darkenChannel(g, ratio);
        b = darkenChannel(b, ratio);

        // Alpha is carried over unchanged; only RGB is scaled.
        return Color.argb(a, r, g, b);
    }

    private int lightenColor(int color, double ratio) {
        int a = Color.alpha(color), r = Color.red(color), g = Color.green(color), b = Color.blue(color);

        r = lightenChannel(r, ratio);
        g = lightenChannel(g, ratio);
        b = lightenChannel(b, ratio);

        return Color.argb(a, r, g, b);
    }

    private int lightenChannel(int color, double ratio) {
        double newColor = color;

        // The channel is multiplied by 1 + ratio, capped at 255 and truncated toward zero by the
        // cast.
        newColor += newColor * ratio;
        if (newColor > 255.0) {
            newColor = 255.0;
        }
        return (int) newColor;
    }

    private int darkenChannel(int color, double ratio) {
        double newColor = color;

        // The channel is multiplied by 1 - ratio and truncated; the floor at 0 only matters for
        // ratios above 1.
        newColor -= (newColor * ratio);
        if (newColor < 0) {
            newColor = 0.0;
        }
        return (int) newColor;
    }

    /**
     * Status codes for createStateDrawable; VIEW_STATUS limits its parameter to these four values
     * for lint checks.
     */
    private final static int DEFAULT=0;
    private final static int AUNABLE=1;
    private final static int SELECTED=2;
    private final static int PRESSED=3;
    @IntDef({DEFAULT,AUNABLE,SELECTED,PRESSED})
    public @interface VIEW_STATUS {}
}
