package PridaVik.ContextMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;

/**
 * Meniul pop-up (banner, harti, CAN). Randurile vin din pupout_action_item_vertical, puse in
 * "tracks" din popup_vertical (popup_vertical_dk in dark mode). Pozitionarea, sagetile si
 * indicatorii de scroll le face QuickActionDisplayHelper, care apeleaza inapoi preShow,
 * setBaseView, setDidAction, setRootWidth si foloseste mWindow.
 */
public class QuickAction {

    /**
     * Fereastra meniului; QuickActionDisplayHelper o afiseaza cu showAtLocation.
     */
    PopupWindow mWindow;

    private LayoutInflater mInflater;
    private QuickActionDisplayHelper displayHelper;

    private View mRootView;
    private ViewGroup mTrack;
    private ScrollView mScroller;
    private ImageView mArrowUp;
    private ImageView mArrowDown;

    private List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    private View mAnchor;
    private boolean mDidAction;
    private int mRootWidth = 0;

    public QuickAction(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayHelper = new QuickActionDisplayHelper(this);

        mWindow = new PopupWindow(context);
        // inchiderea ferestrei (tap pe un rand, tap in afara, dismiss()) anunta ascultatorul
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });

        mRootView = mInflater.inflate(Modul.tipDarkMode == 1 ? R.layout.popup_vertical_dk : R.layout.popup_vertical, null);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);

        // sagetile de scroll din dreapta, mereu vizibile cand lista nu incape (valorile implicite ale helper-ului)
        displayHelper.setupScrollIndicators(mScroller, Gravity.RIGHT, true);
    }

    /**
     * Adauga un rand la sfarsitul meniului; pos din onItemClick este ordinea adaugarii.
     */
    public void addActionItem(ActionItem action) {
        final int pos = actionItems.size();
        final int actionId = action.getActionId();
        actionItems.add(action);

        View container = mInflater.inflate(R.layout.pupout_action_item_vertical, mTrack, false);
        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        Drawable icon = action.getIcon();
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (action.getTitle() != null) {
            text.setText(action.getTitle());
        } else {
            text.setVisibility(View.GONE);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // o singura actiune pe afisare: al doilea tap pana se inchide fereastra nu mai conteaza
                if (mDidAction) return;
                mDidAction = true;

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                dismiss();
            }
        });
        container.setFocusable(true);
        container.setClickable(true);

        // separator intre randuri
        if (pos > 0) {
            mTrack.addView(mInflater.inflate(R.layout.pupout_horiz_separator, mTrack, false));
        }
        mTrack.addView(container);
    }

    public ActionItem getActionItem(int pos) {
        return actionItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    // ===== afisare (pozitionarea o face QuickActionDisplayHelper) =====

    public void show(View anchor) {
        displayHelper.show(anchor, mRootView, mScroller, mArrowUp, mArrowDown, mRootWidth, 0);
    }

    public void showOnTheTopOf(View anchor) {
        displayHelper.showOnTheTopOf(anchor, mRootView, mScroller, mArrowUp, mArrowDown, mRootWidth, 0);
    }

    public void showInCenterOf(View anchor) {
        displayHelper.showInCenterOf(anchor, mRootView, mScroller, mArrowUp, mArrowDown, mRootWidth, 0);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    // ===== apelate de QuickActionDisplayHelper inainte de afisare =====

    /**
     * Pregateste fereastra: continutul, marimea dupa continut, inchidere la tap in afara.
     */
    void preShow() {
        // fundal transparent: forma o da fundalul din popup_vertical; fara fundal tap-ul in afara nu inchide
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mRootView);
    }

    /**
     * View-ul langa care s-a deschis ultima data meniul.
     */
    void setBaseView(View anchor) {
        mAnchor = anchor;
    }

    void setDidAction(boolean didAction) {
        mDidAction = didAction;
    }

    /**
     * Latimea masurata la prima afisare, refolosita la urmatoarele.
     */
    void setRootWidth(int rootWidth) {
        mRootWidth = rootWidth;
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
