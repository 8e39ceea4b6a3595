/*
 * Fetches flash-sale time slots and per-slot goods from DataManager and passes the results to the
 * view. Each request's Disposable goes to addDisposable from BasePresenter. Every error calls
 * view.onLoadFailed after the base observer's own handling. Time slots are sorted by start time
 * before the view sees them, while goods pages are forwarded as received, leaving paging decisions
 * to the view.
 */
package com.evnerel.cosmetic.feature.activity.seckill;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.ActivityGoodsList;
import com.evnerel.cosmetic.data.entity.SecKillTime;
import com.evnerel.cosmetic.data.entity.SecKillTimeList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecKillPresenter extends BasePresenter<SecKillContract.View> implements SecKillContract.Presenter {
    /**
     * The constructor is package-private, so it is built from within this package; SecKillActivity
     * passes itself as the argument.
     */
    SecKillPresenter(LifeCycle l) {
        super(l);
    }

    @Override
    public void loadSecKillTimes() {
        DataManager.getInstance().getSeckillTimes()
                .subscribe(new RemoteDataObserver<SecKillTimeList>(view) {
                    @Override
                    public void onNext(SecKillTimeList data) {
                        showSecKillTimes(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SecKillPresenter.this.addDisposable(d);
                    }

                    public void showSecKillTimes(SecKillTimeList data) {
                        // A null response leaves the view unchanged.
                        if (data == null) {
                            return;
                        }
                        // One formatter is shared by all comparisons in this sort; it parses start
                        // times written as year-month-day hour:minute:second.
                        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        // Sorts the list returned by getSecKillTimeList in place, earliest start
                        // first: Long.compare on the parsed milliseconds gives a negative result
                        // when s1 starts before s2.
                        Collections.sort(data.getSecKillTimeList(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compare((SecKillTime) o1, (SecKillTime) o2);
                            }

                            public int compare(SecKillTime s1, SecKillTime s2) {

                                try {
                                    Date date1 = format.parse(s1.getStartTime());
                                    Date date2 = format.parse(s2.getStartTime());
                                    return Long.compare(date1.getTime(), date2.getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            }
                        });
                        SecKillPresenter.this.view.showSecKillTimes(data.getSecKillTimeList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SecKillPresenter.this.view.onLoadFailed();
                    }
                });
    }

    @Override
    public void loadGoods(String startTime, int page) {
        DataManager.getInstance().getActivityGoodsByTime(startTime, page)
                .subscribe(new RemoteDataObserver<ActivityGoodsList>(view) {
                    @Override
                    public void onNext(ActivityGoodsList data) {
                        showGoodsList(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SecKillPresenter.this.addDisposable(d);
                    }

                    public void showGoodsList(ActivityGoodsList data) {
                        // The list may be null; showGoods accepts null, and the activity then ends
                        // load-more with no more data.
                        List<ActivityGoods> activityGoods = data.getActivityGoodsList();
                        SecKillPresenter.this.view.showGoods(activityGoods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SecKillPresenter.this.view.onLoadFailed();
                    }
                });
    }
}
