package com.welravia.global.video.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.z.cityselect.util.GsonUtil;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;
import com.ljq.mvpframework.view.BaseMvpView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 设置共有的error提示信息等
 */
public class BasePresenter<V extends BaseMvpView> extends BaseMvpPresenter<V> {
    private ResponseBody mBody;

    /**
     * For an HttpException the error body's message wins. Otherwise the detail messages are joined
     * with commas, so "a" and "b" give "a,b". Other errors, an IOException, or a body that is empty,
     * not JSON or has neither fall back to throwable.getMessage().
     */
    public String getMessage(Throwable throwable){
        try {
            if(throwable instanceof HttpException) {
                mBody = ((HttpException) throwable).response().errorBody();
                // string() consumes the error body, so it can be read only once.
                BaseBean bean = GsonUtil.getBean(mBody.string(), BaseBean.class);
                if(bean != null && !TextUtils.isEmpty(bean.getMessage())){
                    return bean.getMessage();
                } else if (bean != null && bean.getDetails() != null && bean.getDetails().size()>0){
                    StringBuffer details = new StringBuffer();
                    for (BaseBean.DetailsBean detailBean : bean.getDetails()){
                        if (details.length()>0){
                            details.append(",");
                        }
                        details.append(detailBean.getMessage());
                    }
                    return details.toString();
                }
            }else{
                return throwable.getMessage();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return throwable.getMessage();
    }

}
