/*
 * Callbacks the presenter uses to deliver each splash request's outcome. The update and policy
 * results carry a success or show flag next to their data, and that data can be null.
 */
package ch999.app.UI.View;

import ch999.app.UI.Model.Bean.PolicyBean;

import com.ch999.jiujibase.model.UpdateBean;

/**
 * What LoadPresenter tells the splash screen.
 */
public interface ILoadingView {
    void getAdv(String img, String link);

    void getWelcomeInfoSucc(String info);

    void getWelcomeInfoFail(String error);

    void getUpdateInfo(boolean isSucc, UpdateBean updateBean);

    void getPolicyInfo(boolean isShow, PolicyBean policyBean);
}
