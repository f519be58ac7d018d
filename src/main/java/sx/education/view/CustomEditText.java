/*
 * A login EditText that works in one of two modes read from the sx_login attribute. Account mode
 * takes up to 11 digits shown like 123-4567-8901 with a clear icon, and password mode has an eye
 * icon that toggles visibility. Each mode loads only its own right-side icons, and the other set
 * stays null. A touch near the right edge runs the icon action and then notifies
 * OnDrawableClickListener. Text and focus changes swap the background and right icon between
 * normal and focused versions, and in account mode afterTextChanged rewrites the text with
 * separators while getContentText returns it without them.
 */
package sx.education.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import sx.education.R;

/**
 * 自定义EditText
 */

public class CustomEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable openEyeDrawable, closeEyeDrawable, clearDrawable, currentDrawable, clearFocusDrawable, openEyeFocusDrawable, closeEyeFocusDrawable;
    private Drawable normalBackground, focusBackground;
    private boolean accountMode;
    private boolean passwordVisible = false;
    /**
     * Notified after the right icon's action on ACTION_DOWN; may be null.
     */
    private OnDrawableClickListener drawableClickListener;

    public void setOnDrawableClickListener(OnDrawableClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 初始化自定义属性值
     */
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.sx_login);
        if (type != null) {
            // Index 0 of the sx_login styleable selects account mode, and it defaults to true when
            // the attribute is absent.
            accountMode = type.getBoolean(0, true);
            type.recycle();
        }
        initDrawables();
    }

    /**
     * 初始化
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initDrawables() {
        // Must run after accountMode is read, since the mode picks the icon set, hint, input type
        // and length limit. Each icon gets bounds of its intrinsic size because
        // setCompoundDrawables draws with the drawable's existing bounds.
        if (accountMode) {
            clearDrawable = getResources().getDrawable(R.mipmap.et_clear);
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            clearFocusDrawable = getResources().getDrawable(R.mipmap.et_clear_focus);
            clearFocusDrawable.setBounds(0, 0, clearFocusDrawable.getIntrinsicWidth(), clearFocusDrawable.getIntrinsicHeight());
        } else {
            openEyeDrawable = getResources().getDrawable(R.mipmap.open_eye);
            openEyeDrawable.setBounds(0, 0, openEyeDrawable.getIntrinsicWidth(), openEyeDrawable.getIntrinsicHeight());
            openEyeFocusDrawable = getResources().getDrawable(R.mipmap.open_eye_focus);
            openEyeFocusDrawable.setBounds(0, 0, openEyeFocusDrawable.getIntrinsicWidth(), openEyeFocusDrawable.getIntrinsicHeight());

            closeEyeDrawable = getResources().getDrawable(R.mipmap.close_eye);
            closeEyeDrawable.setBounds(0, 0, closeEyeDrawable.getIntrinsicWidth(), closeEyeDrawable.getIntrinsicHeight());
            closeEyeFocusDrawable = getResources().getDrawable(R.mipmap.close_eye_focus);
            closeEyeFocusDrawable.setBounds(0, 0, closeEyeFocusDrawable.getIntrinsicWidth(), closeEyeFocusDrawable.getIntrinsicHeight());

        }
        focusBackground = getResources().getDrawable(R.mipmap.et_focus_bg);
        normalBackground = getResources().getDrawable(R.mipmap.et_normal_bg);
        // setBackground is an API 16 call, hence the TargetApi annotation on this method.
        setBackground(normalBackground);
        setHintTextColor(getResources().getColor(R.color.hintText));
        setHint(accountMode ? "请输入账号" : "请输入密码");
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        setInputType(accountMode ? InputType.TYPE_CLASS_NUMBER : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // 13 fits 11 digits plus the two separators inserted by afterTextChanged, as in
        // 123-4567-8901; passwords may be up to 16 characters. The filters also apply to text set
        // in code, so a rewritten account is cut to 13.
        setFilters(accountMode ? new InputFilter[]{new InputFilter.LengthFilter(13)} : new InputFilter[]{new InputFilter.LengthFilter(16)});
        setNormalRightDrawable();
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x is measured from the view's left edge.
                int x = (int) event.getX();
                int y = (int) event.getY();
                int height = getCompoundDrawables()[2] != null ? getCompoundDrawables()[2].getBounds().height() : 0;
                int distanceY = (getHeight() - height) / 2;
                // The hit area is the right padding, which holds the right compound drawable,
                // widened 20 px to the left. y is not checked, so the full height counts.
                boolean isInnerWidth = x > getWidth() - getTotalPaddingRight() - 20 ? true : false;
                if (isInnerWidth) {
                    if (accountMode) {
                        setText("");
                    } else {
                        // Runs on ACTION_DOWN only, and the event still goes to super afterwards.
                        // After the input type switch, the cursor is placed after the trimmed
                        // text.
                        passwordVisible = !passwordVisible;
                        setFocusedRightDrawable();
                        setInputType(passwordVisible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                        setSelection(getText().toString().trim().length());
                    }
                    if (drawableClickListener != null) {
                        drawableClickListener.onDrawableClick();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置登录时右边的图标的样式
     */
    protected void setNormalRightDrawable() {
        // Replaces only the right slot, reading back the left, top and bottom drawables so they
        // stay. Password mode gets the closed eye here whatever passwordVisible is.
        Drawable rightDrawable = accountMode ? clearDrawable : closeEyeDrawable;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 设置获取焦点是右边的图标的样式
     */
    protected void setFocusedRightDrawable() {
        // Only the eye icons are candidates; it is called from the password branch of
        // onTouchEvent, and in account mode both would be null.
        Drawable rightDrawable = passwordVisible ? openEyeFocusDrawable : closeEyeFocusDrawable;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 修改账号视图变换
     */
    @Override
    public void afterTextChanged(Editable s) {
        // content starts as the raw text; in account mode it is replaced by the text with
        // separators stripped, so the length checks below count digits only.
        String content = s.toString();
        if (accountMode) {
            // count comes from the raw text before stripping. All three branches insert at the
            // same positions, but count 2 inserts after the third character without the length
            // check.
            int count = countOccurrences(content, "-");
            content = getContentText();
            if (count == 0) {
                // Example: typing 1234 gives length 4, so a dash goes after the third digit,
                // giving 123-4. With 12345678 the first insert gives 123-45678, which has length
                // 9, and the second gives 123-4567-8.
                if (content.length() >= 4) {
                    content = insertSeparator(content, 3);
                }
                if (content.length() >= 9) {
                    content = insertSeparator(content, 8);
                }
            } else if (count == 1) {
                if (content.length() >= 4) {
                    content = insertSeparator(content, 3);
                }
                if (content.length() >= 9) {
                    content = insertSeparator(content, 8);
                }
            } else if (count == 2) {
                content = insertSeparator(content, 3);
                if (content.length() >= 9) {
                    content = insertSeparator(content, 8);
                }
            }
            // The listener is detached during setText so rewriting the text does not call
            // afterTextChanged again and recurse.
            removeTextChangedListener(this);
            setText(content);
            // setText does not keep the typing position, so the cursor is put back at the end.
            setSelection(content.length());
            addTextChangedListener(this);
        }

        // Any non-empty content switches to the focus background, even without focus.
        if (!TextUtils.isEmpty(content) && this.getBackground() != focusBackground) {
            this.setBackgroundDrawable(focusBackground);
        }
        //判断是否为同一种样式
        if (!TextUtils.isEmpty(content) && (currentDrawable != clearFocusDrawable || currentDrawable != closeEyeFocusDrawable || currentDrawable != openEyeFocusDrawable)) {
            // The check above holds for every value of currentDrawable, so on any non-empty
            // content the focused icon for the mode and visibility is set.
            currentDrawable = accountMode ? clearFocusDrawable : passwordVisible ? openEyeFocusDrawable : closeEyeFocusDrawable;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], currentDrawable, getCompoundDrawables()[3]);
        }
    }


    /**
     * 在index位置插入分隔符“-”
     */
    public String insertSeparator(String content, int index) {
        // A dash is added only when content has at least index characters; ("1234", 3) gives
        // 123-4, while ("12", 3) comes back unchanged.
        char[] chars = content.toCharArray();
        content = "";
        for (int i = 0; i < chars.length; i++) {
            content += chars[i];
            if (i == index - 1) {
                content += "-";
            }
        }
        return content;
    }

    /**
     * 判断需要分隔符的个数
     */
    public int countOccurrences(String str, String reg) {
        // Counts non-overlapping matches by cutting the string after each one, matching reg
        // literally; ("123-4567-8", "-") gives 2.
        int count = 0;
        while (str.indexOf(reg) != -1) {
            count++;
            str = str.substring(str.indexOf(reg) + reg.length());
        }
        return count;
    }

    /**
     * 获取焦点和失去焦点视图的变换
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus always shows the focused background and icon. Losing focus reverts them
        // only when the trimmed text is empty, so a filled field keeps its focused look.
        if (hasFocus) {
            if (this.getBackground() != focusBackground) {
                this.setBackgroundDrawable(focusBackground);
            }
            if (currentDrawable != clearFocusDrawable || currentDrawable != closeEyeFocusDrawable || currentDrawable != openEyeFocusDrawable) {
                currentDrawable = accountMode ? clearFocusDrawable : passwordVisible ? openEyeFocusDrawable : closeEyeFocusDrawable;
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], currentDrawable, getCompoundDrawables()[3]);
            }
        } else {
            if (TextUtils.isEmpty(getText().toString().trim())) {
                this.setBackgroundDrawable(normalBackground);
                if (currentDrawable != clearDrawable || currentDrawable != closeEyeDrawable || currentDrawable != openEyeDrawable) {
                    // In password mode the normal icon follows passwordVisible and can be the open
                    // eye, unlike setNormalRightDrawable, which always uses the closed one.
                    currentDrawable = accountMode ? clearDrawable : passwordVisible ? openEyeDrawable : closeEyeDrawable;
                    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], currentDrawable, getCompoundDrawables()[3]);
                }
            }
        }

    }

    /**
     * 获取当前EditText的值
     */
    public String getContentText() {
        // Trims first, then in account mode removes every dash, so 123-4567-8901 becomes
        // 12345678901. split takes a regex, but a lone dash matches literally, and consecutive
        // dashes give empty pieces that add nothing.
        String content = getText().toString().trim();
        if (accountMode) {
            String[] strings = content.split("-");
            content = "";
            for (int i = 0; i < strings.length; i++) {
                content += strings[i];
            }
        }
        return content;
    }

    public interface OnDrawableClickListener {
        void onDrawableClick();
    }
}
