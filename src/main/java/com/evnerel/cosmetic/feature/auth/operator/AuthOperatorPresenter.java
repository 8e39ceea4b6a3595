/*
 * Turns the contact form's requests into DataManager calls and reports back to the view. getTypes
 * forwards the relation types, and submit packs two contacts into a JSON array and maps the reply
 * to submitResult. Each subscription is passed to addDisposable when it starts.
 */
package com.evnerel.cosmetic.feature.auth.operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthOperatorPresenter extends BasePresenter<AuthOperatorContract.View>
        implements AuthOperatorContract.Presenter {


    public AuthOperatorPresenter(LifeCycle iCycle) {
        super(iCycle);
    }

    @Override
    public void getTypes() {
        // The relation types come from the contact relation list.
        DataManager.getInstance().getAuthContactsTypes().subscribe(new RemoteDataObserver<AuthTypeBean>(view) {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AuthTypeBean authTypeBean) {
                // The reply is forwarded as it is, and the activity ignores a null one.
                view.getTypes(authTypeBean);
            }


        });
    }


    @Override
    public void submit(String trim1, String trim2,int rel1 , String trim3, String trim4,int rel2) {
        // The request body is the emergency contact array of two objects with name, mobile and
        // relation. The first contact always comes first.
        JsonArray array=new JsonArray();
        JsonObject object1=new JsonObject();
        object1.addProperty("name",trim1);
        object1.addProperty("mobile",trim2);
        // relation is the numeric id the picker stored as a tag, not the name shown on screen.
        object1.addProperty("relation",rel1);

        JsonObject object2=new JsonObject();
        object2.addProperty("name",trim3);
        object2.addProperty("mobile",trim4);
        object2.addProperty("relation",rel2);

        array.add(object1);
        array.add(object2);

        DataManager.getInstance().submitDeviceData(array).subscribe(new RemoteDataObserver<BaseBean>(view, true) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Any non-null body counts as success, while a null one reports failure, which
                // keeps the form open.
                if (baseBean != null)
                    view.submitResult(true);
                else
                    view.submitResult(false);
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's onError runs before the view hears of the failure, so the
                // form stays open after an error.
                super.onError(e);
                view.submitResult(false);
            }
        });

    }
}
