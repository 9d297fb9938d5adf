/*
 * Shows a binding state as an icon and a label inside a FrameLayout inflated from
 * bd_switch_layout. setBingDing switches both to the bound or unbound look and records the flag
 * that isBD returns.
 */
package com.ch999.user.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.user.R;

public class BDSwitchView extends FrameLayout {
    private ImageView mImgBD;
    private TextView tvBd;
    private  boolean isBD ;
    public BDSwitchView(Context context) {
        super(context);
        init(context);
    }

    public BDSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
         // Each constructor calls init, so the child views exist before setBingDing is used.
         addView(inflate(context,R.layout.bd_switch_layout,null));
         mImgBD = findViewById(R.id.img_bd);
         tvBd = findViewById(R.id.tv_bg);
    }
    public void setBingDing(boolean isBD){
        this.isBD = isBD;
        if(isBD){
            mImgBD.setImageResource(R.mipmap.bd_selected);
            tvBd.setText("已绑定");
            tvBd.setTextColor(getResources().getColor(R.color.driver));
        }else {
            mImgBD.setImageResource(R.mipmap.bd_nomal);
            tvBd.setText("绑 定");
            tvBd.setTextColor(getResources().getColor(R.color.es_r));
        }
    }
    /**
     * Returns false until setBingDing is first called, since no other code sets the field.
     */
    public boolean isBD() {
        return isBD;
    }

}
