/*
 * Gives RecyclerView rows a set of buttons uncovered by a left swipe, built on ItemTouchHelper.
 * While a row is dragged, onChildDraw gets its buttons from the subclass once per position, caches
 * them, limits the row's travel to their total width and paints them in the strip left bare. A
 * completed swipe makes that row's cached buttons the active ones and closes the row opened before
 * it. After that, the touch listener passes taps level with the open row to a gesture detector
 * that finds the button hit, and any other touch closes the row.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Swiping a row to the left uncovers buttons drawn under it (instantiateUnderlayButton says
 * which); a tap on one calls its listener with the row's position, and the row slides back.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    public static final int BUTTON_WIDTH = 200;
    private RecyclerView recyclerView;
    private List<UnderlayButton> buttons;
    private GestureDetector gestureDetector;
    /**
     * Adapter position of the row left open, or negative when none is; the touch listener does
     * nothing while it is negative.
     */
    private int swipedPos = -1;
    private float swipeThreshold = 0.5f;
    /**
     * Buttons built per adapter position during swipes, so instantiateUnderlayButton runs once per
     * row until a completed swipe clears the map.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    /**
     * Positions whose rows must be rebound to close; add ignores a position already queued, so no
     * row is notified twice in one pass.
     */
    private final Queue<Integer> recoverQueue = new LinkedList<Integer>() {
        @Override
        public boolean add(Integer o) {
            if (contains(o)) {
                return false;
            }
            return super.add(o);
        }
    };
    private final Context context;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The first button whose last drawn region contains the tap takes it; the tap point is
            // relative to the RecyclerView, the same frame the regions were drawn in.
            for (UnderlayButton button : buttons) {
                if (button.onClick(e.getX(), e.getY())) {
                    break;
                }
            }
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener onTouchListener = (view, e) -> {
        if (swipedPos < 0) {
            return false;
        }
        RecyclerView.ViewHolder swipedHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
        if (swipedHolder == null) {
            return false;
        }
        View swipedItem = swipedHolder.itemView;
        Rect rect = new Rect();
        swipedItem.getGlobalVisibleRect(rect);
        Point point = new Point((int) e.getRawX(), (int) e.getRawY());
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the vertical span is compared, raw touch point against the row's global visible
            // rect; any touch level with the open row, on a button or not, goes to the gesture
            // detector.
            if (rect.top < point.y && rect.bottom > point.y) {
                gestureDetector.onTouchEvent(e);
            } else {
                // A touch above or below the open row closes it at once: the position is queued,
                // cleared and rebound.
                recoverQueue.add(swipedPos);
                swipedPos = -1;
                recoverSwipedItem();
            }
        }
        return false;
    };

    private static final class Point {
        final int x;
        final int y;

        Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public SwipeHelper(Context context) {
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.buttons = new ArrayList<>();
        this.gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setOnTouchListener(onTouchListener);
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Opening a different row queues the one open before it; the initial -1 is queued too, but
        // recoverSwipedItem drops negatives.
        if (swipedPos != pos) {
            recoverQueue.add(swipedPos);
        }
        swipedPos = pos;
        // The active buttons become the list onChildDraw cached for this row; with none cached,
        // the active list is emptied and no tap can match.
        if (buttonsBuffer.containsKey(swipedPos)) {
            buttons = buttonsBuffer.get(swipedPos);
        } else {
            buttons.clear();
        }
        buttonsBuffer.clear();
        // Two buttons give 0.5 × 2 × 200 = 200 as the value getSwipeThreshold returns.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Scales the library defaults: a tenth of the escape velocity here, and five times the
        // velocity threshold below.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // A row without an adapter position is neither moved nor given buttons, and its negative
        // position becomes swipedPos, which turns the touch listener off.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = new ArrayList<>();
            if (!buttonsBuffer.containsKey(pos)) {
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            } else {
                buffer = buttonsBuffer.get(pos);
            }
            // The finger's travel is mapped onto the buttons' total width: on a 1000 px row with
            // two buttons, dX = -1000 gives -1000 × 2 × 200 / 1000 = -400, exactly the strip two
            // 200 px buttons need.
            translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
            drawButtons(c, itemView, buffer, pos, translationX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private synchronized void recoverSwipedItem() {
        // Each queued non-negative position is rebound through notifyItemChanged so its row is
        // redrawn; null and negative entries are dropped, and the queue always ends empty.
        while (!recoverQueue.isEmpty()) {
            Integer pos = recoverQueue.poll();
            if (pos != null && pos > -1 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buffer, int pos, float dX) {
        float right = itemView.getRight();
        // The bare strip is shared equally: dX = -400 with two buttons gives each one 200 px. The
        // first button in the list sits at the row's right edge and the rest follow leftward.
        float dButtonWidth = (-1) * dX / buffer.size();
        for (UnderlayButton button : buffer) {
            float left = right - dButtonWidth;
            button.onDraw(context, c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public static class UnderlayButton {
        private final String text;
        private final int imageResId;
        private final int color;
        private int pos;
        /**
         * Rectangle of the last draw in RecyclerView coordinates; it stays null until drawn, so a
         * button never drawn never takes a tap.
         */
        private RectF clickRegion;
        private final UnderlayButtonClickListener clickListener;

        /**
         * @param imageResId a drawable drawn over the text, or 0 for text only
         */
        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        public void onDraw(Context context, Canvas c, RectF rect, int pos) {
            Paint p = new Paint();
            p.setColor(color);
            c.drawRect(rect, p);

            p.setColor(Color.WHITE);
            p.setTextSize(36);
            p.setAntiAlias(true);
            Rect r = new Rect();
            float cHeight = rect.height();
            float cWidth = rect.width();
            p.setTextAlign(Paint.Align.LEFT);
            p.getTextBounds(text, 0, text.length(), r);
            // Centres the text: a 200 px button with text bounds 80 px wide starting at 2 gives x
            // = 100 − 40 − 2 = 58; subtracting the bottom likewise centres it vertically.
            float x = cWidth / 2f - r.width() / 2f - r.left;
            float y = cHeight / 2f + r.height() / 2f - r.bottom;
            if (imageResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, imageResId);
                if (drawable != null) {
                    Bitmap bitmap = drawableToBitmap(drawable);
                    // The image is centred horizontally with its bottom edge on the button's
                    // middle, and the text baseline then moves below the middle to cHeight / 2 +
                    // 1.5 × text height.
                    c.drawBitmap(bitmap, rect.left + (cWidth - bitmap.getWidth()) / 2f, rect.top + (cHeight / 2f - bitmap.getHeight()), null);
                    y = cHeight / 2f + r.height() + r.height() / 2f;
                }
            }
            c.drawText(text, rect.left + x, rect.top + y, p);

            clickRegion = rect;
            this.pos = pos;
        }

        private static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Other drawables are rasterised at their intrinsic size, at least 1 × 1 because that
            // size may be -1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}
