/*
 * Draws a plate-number keyboard on one canvas and keeps the typed text in data. Row 0 shows data
 * or a placeholder, and the rows below hold KEYS ten per row, followed by one delete cell.
 * onTouchEvent maps an ACTION_UP point back to a cell index with the same grid arithmetic onDraw
 * uses. It appends or deletes, then redraws, and callers read the text through getData.
 */
package com.alvizo.jiaoshenmamaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 车牌输入键盘：第一行显示已输入的车牌，下面是省份简称、字母、数字和删除键
 */
public class CarNumView extends View {

    private static final String KEYS = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼"
            + "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
    private static final String DELETE = "删除";
    private static final int COLUMNS = 10;
    private static final int MAX_LENGTH = 8;

    private final StringBuilder data = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float keyHeight;

    public CarNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp per key row and 16 sp text, converted to pixels for this screen.
        keyHeight = 44 * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CharSequence getData() {
        return data.toString();
    }

    private int rows() {
        // 65 keys plus delete make 66 cells; (66 + 9) / 10 = 7 key rows, and the display row makes
        // 8.
        return 1 + (KEYS.length() + 1 + COLUMNS - 1) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, and the height is always 8 rows of 44
        // dp, 352 dp, whatever the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (keyHeight * rows()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float keyWidth = getWidth() / (float) COLUMNS;
        // ascent is negative, so this baseline centres the glyphs vertically within one key
        // height; each key row adds its top to the same offset.
        float baseline = (keyHeight - paint.ascent() - paint.descent()) / 2;
        paint.setColor(Color.parseColor("#333333"));
        canvas.drawText(data.length() == 0 ? "请输入车牌号" : data.toString(), getWidth() / 2f, baseline, paint);
        for (int i = 0; i <= KEYS.length(); i++) {
            float left = (i % COLUMNS) * keyWidth;
            float top = (1 + i / COLUMNS) * keyHeight;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawRect(left, top, left + keyWidth, top + keyHeight, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#333333"));
            String key = i < KEYS.length() ? String.valueOf(KEYS.charAt(i)) : DELETE;
            canvas.drawText(key, left + keyWidth / 2, top + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Subtracting 1 skips the display row. A tap between 4 and 5 key heights down, in the
            // second tenth of the width, gives row 3, column 1, index 31, the first letter after
            // the provinces. A tap on the display row gives row -1 and is ignored.
            int row = (int) (event.getY() / keyHeight) - 1;
            int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
            int index = row * COLUMNS + column;
            if (row >= 0 && column < COLUMNS && index < KEYS.length()) {
                // At 8 characters further key taps are dropped silently.
                if (data.length() < MAX_LENGTH) {
                    data.append(KEYS.charAt(index));
                }
            } else if (row >= 0 && index == KEYS.length() && data.length() > 0) {
                data.deleteCharAt(data.length() - 1);
            }
            invalidate();
        }
        return true;
    }
}
