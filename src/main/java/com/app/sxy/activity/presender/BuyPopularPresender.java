/*
 * Loads the promotion slots on sale, grouped by topic, and hands each topic's slots to the view as
 * a PopDateModel list. It then checks a selection before purchase. getADSaleInfo wraps its one
 * request in a progress dialog. lastClickTypeId remembers the chosen topic, and verityDate runs
 * the purchase checks in a fixed order and reports the first that fails.
 */
package com.app.sxy.activity.presender;

import android.text.TextUtils;

import com.app.sxy.activity.model.PopDateModel;
import com.app.sxy.activity.view.IView;
import com.app.sxy.entity.ADSaleInfoEntity;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.BasePresender;
import com.app.sxy.logic.user.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购买推广位的
 */

public class BuyPopularPresender extends BasePresender {
    private IBuyPopularView mIBuyPopularView;
    /**
     * -1 means no topic has been chosen yet; isNoSelectType depends on that value.
     */
    private int lastClickTypeId = -1;

    public BuyPopularPresender(IBuyPopularView IBuyPopularView) {
        mIBuyPopularView = IBuyPopularView;
    }

    public void init(){
        getADSaleInfo();
    }

    /**
     * 获取当前销售信息
     */
    public void getADSaleInfo() {
        mIBuyPopularView.showProcessDialog();
        requestDateByUid("http://api.example/AD/getSaleInfo", new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // The dialog is closed before the code is read, so it is dismissed even when
                    // parsing later throws.
                    mIBuyPopularView.cancelProcessDialog();
                    int code = response.getInt("code");
                    // Both 0 and 200 count as success; any other code only closes the dialog, with
                    // no message to the user.
                    if (code == 0 || code == 200) {
                        String data = response.getString("data");
                        ADSaleInfoEntity mADSaleInfoEntity = ADSaleInfoEntity.objectFromData(data);
                        List<ADSaleInfoEntity.TopicEntity> list = mADSaleInfoEntity.getTopic();

                        for (int i = 0; i < list.size(); i++) {
                            ADSaleInfoEntity.TopicEntity topicEntity = list.get(i);
                            // Only the first topic (index 0) is created with the display-refresh
                            // flag set.
                            mIBuyPopularView.createTopicView(topicEntity.getTopicName(), convertShowEntity2PopDateModel(topicEntity), i == 0);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error during the loop is printed, and topics already
                    // created stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable throwable, String failCode, String failMsg) {
                mIBuyPopularView.cancelProcessDialog();
                mIBuyPopularView.showToast(failMsg);
            }
        });
    }


    /**
     * 将服务端返回的数据转换成我需要的PopDateModel
     */
    private List<PopDateModel> convertShowEntity2PopDateModel(ADSaleInfoEntity.TopicEntity topicEntity) {
        List<ADSaleInfoEntity.TopicEntity.ShowEntity> listEntity = topicEntity.getShow();
        List<PopDateModel> listPop = new ArrayList<>();
        // A topic with no slots still yields one model with a null show entity carrying the topic
        // id and name, so every topic gets at least one entry.
        if (null == listEntity || listEntity.size() == 0) {
            //当服务端该分类没有返回数据的时候
            PopDateModel model = new PopDateModel(null);
            model.setTopicName(topicEntity.getTopicName());
            model.setTopicId(topicEntity.getTopicId());
            listPop.add(model);
        } else {
            for (ADSaleInfoEntity.TopicEntity.ShowEntity entity : listEntity) {
                PopDateModel model = new PopDateModel(entity);
                model.setTopicId(topicEntity.getTopicId());
                model.setTopicName(topicEntity.getTopicName());
                listPop.add(model);
            }
        }
        return listPop;
    }


    public int getLastClickTypeId() {
        return lastClickTypeId;
    }

    public void setLastClickTypeId(int lastClickTypeId) {
        this.lastClickTypeId = lastClickTypeId;
    }

    public boolean isLastClickType(int typeId) {
        return lastClickTypeId == typeId;
    }

    /**
     * 是否已选择了分类
     */
    public boolean isNoSelectType() {
        // Returns true when a topic has been chosen, that is when the stored id is anything other
        // than -1.
        return -1 != lastClickTypeId;
    }


    /**
     * Returns true when a check failed and a toast was shown, and false only when all pass: level
     * Lv0 is rejected first, then blank promotion text after trimming, then a missing or already
     * used date.
     */
    public boolean verityDate(PopDateModel selectModel) {
        if (UserHelper.isMyLv0()) {
            mIBuyPopularView.showToast("升级为Lv1会员,可购买推广位");
            return true;
        } else {
            if (TextUtils.isEmpty(mIBuyPopularView.getEtPopSignatureText().trim())) {
                mIBuyPopularView.showToast("请输入推广语");
                return true;
            } else {
                if (null == selectModel || selectModel.isUsed()) {
                    mIBuyPopularView.showToast("请选择推广日期");
                    return true;
                } else {
                    return false;
                }
            }
        }
    }


    public interface IBuyPopularView extends IView {
        /**
         * isRefreshDisplay is true only for the first topic built in getADSaleInfo.
         */
        void createTopicView(String typeName, List<PopDateModel> listPop, boolean isRefreshDisplay);

        void reflashSumView(String sum);

        String getEtPopSignatureText();

        void showProcessDialog();

        void cancelProcessDialog();

        void showToast(String s);
    }
}
