package ch999.app.UI.View;

import android.os.Bundle;
import android.widget.TextView;

import ch999.app.UI.R;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.BaseData;

/**
 * City screen: shows the city the app currently uses.
 */
public class CityActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar mToolbar;
    private TextView mCurrentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar_city);
        mCurrentCity = findViewById(R.id.tv_current_city);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle(getString(R.string.city_title));
        mToolbar.setOnMenuClickListener(this);
        refreshView();
    }

    @Override
    public void refreshView() {
        BaseData data = BaseInfo.getInstance(context).getInfo();
        mCurrentCity.setText(getString(R.string.city_current, data == null || data.getCityName() == null ? "" : data.getCityName()));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }
}
