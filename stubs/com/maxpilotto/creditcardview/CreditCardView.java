// Stand-in for com.maxpilotto:credit-card-view (CreditCardView), which no registry serves: a small working
// card drawn in code from the tree's creditcard.* model and app.config animations, with only the members the app calls.
package com.maxpilotto.creditcardview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.password.manager.R;

import java.util.EnumMap;
import java.util.Map;

import app.config.RetryConfig;
import app.config.TimedConfig;
import creditcard.model.Alignment;
import creditcard.model.CardField;
import creditcard.model.CardType;
import creditcard.model.CreditCard;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CreditCardView extends FrameLayout {

    // In CardType order: VISA, MASTERCARD, AMEX, DISCOVER, DINERS, JCB, MAESTRO, UNIONPAY, GENERIC
    private static final int[] DEFAULT_STYLES = {R.style.DefaultVisa, R.style.DefaultMastercard, R.style.DefaultAmex,
            R.style.DefaultDiscover, R.style.DefaultDiners, R.style.DefaultJcb, R.style.DefaultMaestro,
            R.style.DefaultUnionpay, R.style.DefaultGeneric};

    private final CreditCard cardData = new CreditCard();
    private final Map<CardType, Integer> styles = new EnumMap<>(CardType.class);
    private final LinearLayout front;
    private final LinearLayout back;
    private final TextView number;
    private final TextView holder;
    private final TextView expiry;
    private final TextView cvv;
    private boolean flipOnEdit;
    private TimedConfig flipOnEditAnimation = new RetryConfig();
    private Function2<CreditCardView, Alignment, Unit> areaClickListener;
    private AnimatorSet running;
    private boolean showingBack;

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (CardType type : CardType.values()) {
            styles.put(type, DEFAULT_STYLES[type.ordinal()]);
        }
        int pad = dp(20);
        front = face();
        front.setPadding(pad, pad, pad, pad);
        front.setGravity(Gravity.BOTTOM);
        number = text(front, "0000 0000 0000 0000", 20);
        number.setTypeface(Typeface.MONOSPACE);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, dp(12), 0, 0);
        front.addView(row);
        holder = text(row, "CARD HOLDER", 14);
        holder.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        expiry = text(row, "MM/YY", 14);

        back = face();
        back.setPadding(0, dp(20), 0, 0);
        View strip = new View(context);
        strip.setBackgroundColor(Color.BLACK);
        back.addView(strip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        cvv = text(back, "CVV", 16);
        cvv.setGravity(Gravity.END);
        cvv.setPadding(pad, dp(12), pad, 0);
        back.setVisibility(INVISIBLE);
        applyStyle();
    }

    private LinearLayout face() {
        LinearLayout face = new LinearLayout(getContext());
        face.setOrientation(LinearLayout.VERTICAL);
        addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return face;
    }

    private TextView text(LinearLayout parent, String hint, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setHint(hint);
        view.setTextColor(Color.WHITE);
        view.setHintTextColor(0x99FFFFFF);
        view.setTextSize(sizeSp);
        parent.addView(view);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // Keeps the card's 1.586 aspect ratio unless the height is fixed.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / 1.586f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Reports a tap on the left or right half.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (areaClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            areaClickListener.invoke(this, event.getX() < getWidth() / 2f ? Alignment.LEFT : Alignment.RIGHT);
        }
        return true;
    }

    public void setFlipOnEdit(boolean flipOnEdit) {
        this.flipOnEdit = flipOnEdit;
    }

    public void setFlipOnEditAnimation(TimedConfig animation) {
        this.flipOnEditAnimation = animation;
    }

    public void setAreaClickListener(Function2<CreditCardView, Alignment, Unit> listener) {
        this.areaClickListener = listener;
    }

    // Copies every edit of the input to the given field; with flipOnEdit, turns to the face showing it.
    public void pairInput(final CardField field, TextView input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                switch (field) {
                    case HOLDER: setHolder(value); break;
                    case NUMBER: setNumber(value); break;
                    case EXPIRY: setExpiry(value); break;
                    case CVV: setCvv(value); break;
                }
                if (flipOnEdit && (field == CardField.CVV) != showingBack) {
                    flip(flipOnEditAnimation);
                }
            }
        });
    }

    // Style used for the brand; applied now when the card shows that brand.
    public void setStyle(CardType brand, int styleRes) {
        styles.put(brand, styleRes);
        applyStyle();
    }

    private void applyStyle() {
        TypedArray style = getContext().obtainStyledAttributes(styles.get(cardData.type), R.styleable.CreditCardView);
        int color = style.getColor(R.styleable.CreditCardView_cardBackground, Color.DKGRAY);
        style.recycle();
        for (View face : new View[]{front, back}) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(dp(12));
            face.setBackground(background);
        }
    }

    public void flip(TimedConfig animation) {
        if (running != null) {
            running.end();
        }
        showingBack = !showingBack;
        running = animation.animate(front, back, this);
        running.start();
        if (animation.durationMillis == 0) {
            running.end();
        }
    }

    public CardType getBrand() {
        return cardData.type;
    }

    public void setHolder(String value) {
        cardData.setHolder(value);
        holder.setText(value);
    }

    public void setNumber(String value) {
        CardType old = cardData.type;
        cardData.setNumber(value);
        number.setText(value);
        if (cardData.type != old) {
            applyStyle();
        }
    }

    // The text already holds "MM/YY": no slash is added.
    public void setExpiry(String value) {
        cardData.setExpiry(value);
        expiry.setText(value);
    }

    public void setCvv(String value) {
        cardData.setCvv(value);
        cvv.setText(value);
    }
}
