/*
 * Issues the record-related HTTP calls through one shared IRecordNetApi and hands each result to a
 * listener supplied by the caller. Every request runs on the RxJava io scheduler, delivers on the
 * Android main thread, and registers its subscription in a single CompositeDisposable shared by
 * all users of the process-wide instance. A response whose code equals "success" goes to the
 * listener's data callback with getData(); any other code, or a transport error mapped by
 * HttpExceptionUtils, goes to onFailure with a message string. dispose cancels every outstanding
 * request at once and installs a fresh container so the instance stays usable.
 */
package com.calroria.pmp.core.record.imp;

import com.calroria.pmp.core.record.CreateRecord;
import com.calroria.pmp.core.record.Record;
import com.calroria.pmp.core.record.RecordProgress;
import com.calroria.pmp.core.record.RecordTemplate;
import com.calroria.pmp.core.record.RecordWrapper;
import com.calroria.pmp.i.record.IAccumulateProgressListener;
import com.calroria.pmp.i.record.IRecordListListener;
import com.calroria.pmp.i.record.IRecordListener;
import com.calroria.pmp.i.record.IRecordNetApi;
import com.calroria.pmp.i.record.IRecordTemplateListener;
import com.calroria.pmp.i.record.IRecordWrapperListener;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.pms_lib.network.utils.HttpExceptionUtils;
import com.calroria.pms_lib.utils.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RecordNetWork {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile RecordNetWork instance;

    /**
     * Collects the subscription of every request started through this instance; dispose replaces
     * it rather than only clearing it.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Retrofit-generated client, created once in the constructor and reused by every request
     * method.
     */
    private IRecordNetApi mIRecordNetApi;


    /**
     * Creates the single instance lazily. The outer null check skips locking once the instance
     * exists, and the inner check inside the lock stops two threads that both saw null from each
     * building an object.
     */
    public static RecordNetWork getInstance() {
        if (null == instance) {
            synchronized (RecordNetWork.class) {
                if (null == instance) {
                    instance = new RecordNetWork();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance; it builds the API client first and
     * then the container that request subscriptions are added to.
     */
    private RecordNetWork() {

        initNetWork();
        compositeDisposable = new CompositeDisposable();

    }

    /**
     * Gets the Retrofit instance for the context held by ApplicationContext and generates the
     * IRecordNetApi implementation from it.
     */
    private void initNetWork() {
        mIRecordNetApi = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext())
                .create(IRecordNetApi.class);
    }

    /**
     * 获取记录模版列表信息
     *
     * @param organizationId
     */

    public void loadRecordTeamplateList(String organizationId, IRecordTemplateListener listener) {
        // Requests the template list for an organization. Network work runs on Schedulers.io() and
        // the callbacks arrive on the Android main thread, so the listener may touch views
        // directly.
        mIRecordNetApi.getRecordTemplates(organizationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<List<RecordTemplate>>>() {
                    // Registering the subscription lets dispose cancel this request; once it is
                    // cancelled, neither listener method is called.
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    // Success is signalled by the body's code field rather than by the HTTP
                    // status, so a reply that arrives with any other code is reported to onFailure
                    // with the server's message.
                    @Override
                    public void onNext(CalroriaResponse<List<RecordTemplate>> listCalroriaResponse) {
                        if (listCalroriaResponse.getCode().equals("success")) {
                            listener.onRecordTemplateList(listCalroriaResponse.getData());
                        } else {
                            listener.onFailure(listCalroriaResponse.getMessage());
                        }
                    }

                    // Transport or parsing errors are turned into a readable message by
                    // HttpExceptionUtils, so the listener only ever receives a string on failure.
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    // Left empty because each call's single response is fully handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Http请求  获取记录模版信息
     *
     * @param organizationId
     * @param templateId
     * @param listener
     */
    public void loadRecordTemplateInfo(String organizationId
            , String templateId
            , IRecordTemplateListener listener) {
        // Follows the same flow as the list request, but fetches one template by organization and
        // template id and reports it through onRecordTemplate on the same listener type.
        mIRecordNetApi.getRecordTemplateInfo(organizationId, templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<RecordTemplate>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<RecordTemplate> calroriaResponse) {
                        if (calroriaResponse.getCode().equals("success")) {
                            listener.onRecordTemplate(calroriaResponse.getData());
                        } else {
                            listener.onFailure(calroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fetches the accumulated progress for one model; on success the RecordProgress payload goes
     * to onModelProgress.
     */
    public void getModelAccumulateProgress(String modelId, IAccumulateProgressListener listener) {
        mIRecordNetApi.getModelAccumulateProgress(modelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<RecordProgress>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<RecordProgress> recordProgressCalroriaResponse) {
                        if (recordProgressCalroriaResponse.getCode().equals("success")) {
                            listener.onModelProgress(recordProgressCalroriaResponse.getData());
                        } else {
                            listener.onFailure(recordProgressCalroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 创建记录检查信息
     *
     * @param modelId
     * @param createRecord
     * @param listener
     */
    public void createRecord(String modelId
            , CreateRecord createRecord
            , IRecordListener listener) {
        // A null record returns at once, with no request and no listener call, so the caller gets
        // no callback at all in that case.
        if (createRecord == null) {
            return;
        }
        // The record is sent as a JSON request body that JsonUtil serializes, not as form fields.
        String json = JsonUtil.toJson(createRecord);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        // On success, the Record returned by the server is passed to onRecordInfo.
        mIRecordNetApi.createRecord(modelId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<Record>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<Record> recordCalroriaResponse) {
                        if (recordCalroriaResponse.getCode().equals("success")) {
                            listener.onRecordInfo(recordCalroriaResponse.getData());
                        } else {
                            listener.onFailure(recordCalroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Lists the records of one model filtered by template id; no page parameter is sent, and the
     * whole list comes back in one response to onRecordList.
     */
    public void loadModelRecordList(String modelId
            , String templateId
            , IRecordListListener listener) {
        mIRecordNetApi.getModelRecordList(modelId, templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<List<Record>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<List<Record>> listCalroriaResponse) {
                        if (listCalroriaResponse.getCode().equals("success")) {
                            listener.onRecordList(listCalroriaResponse.getData());
                        } else {
                            listener.onFailure(listCalroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Loads one page of records for a structure within a model; the page number is passed through
     * unchanged and the result arrives wrapped in a RecordWrapper.
     */
    public void loadStructureRecordList(String modelId
            , String structureId
            , int page
            , IRecordWrapperListener listener) {
        // The final argument fixes the page size at 20, so callers choose only which page they
        // want and cannot change how many records it holds.
        mIRecordNetApi.getStructureRecordList(modelId
                , structureId
                , page
                , 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<RecordWrapper>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<RecordWrapper> listCalroriaResponse) {
                        if (listCalroriaResponse.getCode().equals("success")) {
                            listener.onRecordWrapper(listCalroriaResponse.getData());
                        } else {
                            listener.onFailure(listCalroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Loads one page of records across an organization and delivers it through the same
     * RecordWrapper listener as the structure query.
     */
    public void loadOrgRecordList(String orgId
            , int page
            , IRecordWrapperListener listener) {
        // Also uses a fixed page size of 20.
        mIRecordNetApi.getOrgRecordList(orgId
                , page
                , 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<RecordWrapper>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<RecordWrapper> listCalroriaResponse) {
                        if (listCalroriaResponse.getCode().equals("success")) {
                            listener.onRecordWrapper(listCalroriaResponse.getData());
                        } else {
                            listener.onFailure(listCalroriaResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = HttpExceptionUtils.HandleErrorException(e).message;
                        listener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Cancels every request still in flight, whoever started it on the shared instance; their
     * listeners receive no callback afterward.
     */
    public void dispose() {
        compositeDisposable.dispose();
        compositeDisposable.clear();
        // A disposed CompositeDisposable immediately disposes anything added to it later, so
        // without a new container every future request would be cancelled as soon as it
        // subscribed.
        compositeDisposable = new CompositeDisposable();
    }
}
