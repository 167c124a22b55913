/*
 * Shows the game's license and privacy agreement screen and returns the player's choice to the
 * activity that started it. onCreate fills a text view with a sentence whose two bracketed titles
 * are clickable spans that open WebViewActivity with a title and URL. A check box sets isCheckBox,
 * which gates the agree button. Agreeing returns agreed=true plus the five image-selection flags,
 * while the exit button returns agreed=false, both under result code 9478. Four tappable images
 * each flip a flag and swap a paired picture, and the back key is swallowed so it does not close
 * the screen.
 */
package com.evvilio.demonheartd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class AgreementActivity extends Activity {

    /**
     * Selection flags sent back on agree; A, B and C start true, and D and E start false.
     */
    private Boolean imgselectA=true;
    private Boolean imgselectB=true;
    private Boolean imgselectC=true;
    private Boolean imgselectD=false;
    private Boolean imgselectE=false;
    /**
     * Mirrors the check box state; while false, a click on the agree button does nothing.
     */
    private Boolean isCheckBox=false;

    /**
     * The span offsets are char indices into the literal string, so any wording change means
     * recounting them. Example: index 21 is the opening 《 of the first title and 34 is the 和 after
     * its closing 》, which the exclusive end leaves out; the second title runs from 35 to the 》 at
     * 44.
     */
    private SpannableString getClickableSpan() {
        String strHtml = "1.请您在使用游戏前，仔细阅读并同意完整版《游戏使用许可及用户协议》和《游戏用户隐私协议》，以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。";
        SpannableString spanText = new SpannableString(strHtml);
        // 《游戏使用许可及用户协议》可点击
        spanText.setSpan(new UnderlineSpan(), 21, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the license page in WebViewActivity; updateDrawState draws the link underlined in
        // colorBtn instead of the default link color.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreementActivity.this, WebViewActivity.class);
                intent.putExtra("title", "游戏使用许可及用户协议");
                intent.putExtra("url", "https://www.studio.example/privacyy/license.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(AgreementActivity.this.getResources().getColor(R.color.colorBtn));
            }

        }, 21, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBtn)), 21, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 《游戏用户隐私协议》可点击
        spanText.setSpan(new UnderlineSpan(), 35, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Works like the first link, but opens the privacy page and covers the second title.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreementActivity.this, WebViewActivity.class);
                intent.putExtra("title", "游戏用户隐私协议");
                intent.putExtra("url", "https://www.studio.example/privacyy/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(AgreementActivity.this.getResources().getColor(R.color.colorBtn));
            }

        }, 35, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBtn)), 35, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xf_agreement);

        TextView tv = findViewById(R.id.textView2);
        tv.setText(getClickableSpan());
        // LinkMovementMethod is what routes taps to the ClickableSpan handlers; without it the
        // titles are styled but not clickable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the color drawn behind a link while it is pressed.
        tv.setHighlightColor(ContextCompat.getColor(this, R.color.white));

        Button btnAgree = findViewById(R.id.button1);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("log", "同意并进入游戏");

                // 仅在勾选复选框后才返回同意结果
                if(isCheckBox) {
                    // The result carries agreed=true and the current flag values; the caller tells
                    // agree from exit only by the agreed extra, since both use result code 9478.
                    Intent intent = new Intent();
                    intent.putExtra("agreed", true);
                    intent.putExtra("imgselectA",imgselectA);
                    intent.putExtra("imgselectB",imgselectB);
                    intent.putExtra("imgselectC",imgselectC);
                    intent.putExtra("imgselectD",imgselectD);
                    intent.putExtra("imgselectE",imgselectE);
                    setResult(9478, intent);
                    AgreementActivity.this.finish();
                }
            }
        });
        //复选框初始化
        CheckBox cbAgreed = findViewById(R.id.button3);
        // Keeps isCheckBox in step with the box and swaps the agree button background, so the
        // button's look matches whether a click will act.
        cbAgreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheckBox = b;
                if(b) {
                    btnAgree.setBackgroundResource(R.mipmap.buttonyes);
                }
                else {
                    btnAgree.setBackgroundResource(R.mipmap.btn_gray);
                }
            }
        });

        //退出游戏
        Button btnExit = findViewById(R.id.button2);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit returns agreed=false with no selection flags, under the same result code as
                // agree.
                Intent intent = new Intent();
                intent.putExtra("agreed", false);
                setResult(9478, intent);
                AgreementActivity.this.finish();
            }
        });

        //点击图片
        final ImageView imageA = findViewById(R.id.imageView_select_a);
        final ImageView imageB = findViewById(R.id.imageView_select_b);
        final ImageView imageD = findViewById(R.id.imageView_select_d);
        final ImageView imageE = findViewById(R.id.imageView_select_e);
        ImageView imgA1 = findViewById(R.id.imageView_select_a1);
        // Tapping the a1 view changes the picture in the separate a view: when the flag is true it
        // shows noselect and the flag becomes false, and the other way round. The b, d and e
        // listeners below work the same way on their own views and flags.
        imgA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imgselectA) {
                    imageA.setImageResource(R.mipmap.noselect);
                }
                else {
                    imageA.setImageResource(R.mipmap.select);
                }
                imgselectA = !imgselectA;
            }
        });
        ImageView imgB1 = findViewById(R.id.imageView_select_b1);
        imgB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imgselectB) {
                    imageB.setImageResource(R.mipmap.noselect);
                }
                else {
                    imageB.setImageResource(R.mipmap.select);
                }
                imgselectB = !imgselectB;
            }
        });
        ImageView imgD1 = findViewById(R.id.imageView_select_d1);
        imgD1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imgselectD) {
                    imageD.setImageResource(R.mipmap.noselect);
                }
                else {
                    imageD.setImageResource(R.mipmap.select);
                }
                imgselectD = !imgselectD;
            }
        });
        ImageView imgE1 = findViewById(R.id.imageView_select_e1);
        imgE1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imgselectE) {
                    imageE.setImageResource(R.mipmap.noselect);
                }
                else {
                    imageE.setImageResource(R.mipmap.select);
                }
                imgselectE = !imgselectE;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键不交给父类处理，页面不会被关闭
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        // Keys other than back go to the default activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键不交给父类处理，页面不会被关闭
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is filtered on key up as well, since the default activity back handling can act
            // on the up event.
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
