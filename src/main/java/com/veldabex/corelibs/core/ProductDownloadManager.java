/*
 * Downloads reference data from the server with Volley JSON requests, parses each response with
 * Gson into model lists, and replaces the matching local table by clearing it and then inserting
 * the new rows. getAll shows one main dialog, starts a fresh DownloadStatus and fires four
 * downloads at once: customers, sales reps, routes and org info. Each of the four is wrapped in a
 * DownloadMonitor that marks its part done, posts and saves the status, and reports overall
 * completion. The per-trip methods (route plans, trip lines, visit status, GPS log) stand alone
 * and pass their lists to AsyncTask subclasses, which rewrite the table off the main thread and
 * call back on it. Those inner tasks read the outer context field and write shared fields such as
 * customer, tripplanLines and tripSummaryDb, so they use whichever context the constructor or the
 * latest getAll call stored.
 */
package com.veldabex.corelibs.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.database.GpsLog;
import com.veldabex.corelibs.generic.database.OrgInfoDao;
import com.veldabex.corelibs.generic.database.RouteDto;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.database.TripSummaryDb;
import com.veldabex.corelibs.generic.database.TripplanLines;
import com.veldabex.corelibs.generic.database.VisitLog;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.model.GpsModel;
import com.veldabex.corelibs.generic.model.OrgInfoModel;
import com.veldabex.corelibs.generic.model.RouteModel;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.model.TripLinesModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.model.VisitModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressCompleteCallBack;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonObjectRequest;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDownloadManager implements IDownloadManager{
    private final String TAG = getClass().getSimpleName();
    /**
     * Bound to the main looper, so DownloadMonitor's status messages are queued on the UI thread
     * whatever thread completes a download.
     */
    private final Handler handler;

    private static int LIMIT=500;
    /**
     * Shared by the four monitors of one getAll run. Each getAll call replaces it, and a monitor
     * reads this field when it completes, not a copy taken when it was created.
     */
    private DownloadStatus status;

    /**
     * Set by getCustomers before its request is sent, and read later by InsertCustomers on its
     * background thread.
     */
    private Customer customer;
    private Context context;
    /**
     * Created in the InsertRoute constructor with the outer context; the same task then clears and
     * refills it.
     */
    private TripplanLines tripplanLines;
    /**
     * Shown by getAll and dismissed by a DownloadMonitor, either on the first reported error or
     * when the whole status becomes complete.
     */
    ProgressDialog mainProgressDlg;
    /**
     * Created in the InsertRoutePlanTask constructor with the outer context.
     */
    private TripSummaryDb tripSummaryDb;
     /**
      * Creating the Handler on the main looper here lets the manager be constructed on any thread.
      * The stored context is later overwritten by getAll.
      */
     public ProductDownloadManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void getAll(Context context, OnCompleteCallback callback) {
        // The main dialog is separate from the per-part dialogs and stays up until a monitor
        // dismisses it.
        mainProgressDlg = new ProgressDialog(context, "Wait", "Downloading data..");
        mainProgressDlg.show();
        this.context = context;
        // A new status object means completions from this run are folded into an object no earlier
        // run has touched.
        this.status = new DownloadStatus();
        downloadThreadCount.set(0);
        // The four requests are submitted one after another without waiting, so their responses,
        // and the order the monitors fire, depend only on the server.
        getCustomers(context, new DownloadMonitor(DownloadStatus.DownloadTypeCustomerData, callback));
        getSalesRep(context, new DownloadMonitor(DownloadStatus.DownloadTypeSalesRep, callback));
        getRoutes(context, new DownloadMonitor(DownloadStatus.DownloadTypeRoutes, callback));
        getOrg(context, new DownloadMonitor(DownloadStatus.DownloadTypeOrg, callback));

    }

    AtomicInteger downloadThreadCount = new AtomicInteger(0);

    private void lockThreadSerialRuns() {
        try {
            if (downloadThreadCount.getAndIncrement() > 3)
                this.wait();
        } catch (Exception ex) {

        }
    }

    private void releaseThreadLock() {
    }

    @Override
    public void getRoutePlans(final Context context, String fromStr, String toStr, OnCompleteCallback onCompleteCallback) {
        // A null bound is sent as 0. For example, with toStr null the query ends in "&endDate=0",
        // while a non-null bound is first converted by CommonUtils.getDate using the "yyyy-MM-dd"
        // pattern.
        String url = Urls.getFullUrl("/route/getTripSummary" +
                "?startDate="+((fromStr!=null)?CommonUtils.getDate(fromStr,"yyyy-MM-dd", context): 0L)+"&endDate="+((toStr!=null)?CommonUtils.getDate(toStr,"yyyy-MM-dd", context): 0L));
        Log.i("download", "Downloading RoutePlans");
        final ProgressDialog progressDialog = new ProgressDialog(context, "Fetching", "Getting RoutePlans ");
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                String jsonArr = response.toString();
                Log.d("trip response", "routePlan: "+jsonArr);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TripSummaryModel>>() {
                }.getType();
                List<TripSummaryModel> tripSummaryModels = gson.fromJson(jsonArr, listType);
                Log.i("download", String.format("Downloaded %d route plans", tripSummaryModels.size()));
                // InsertRoutePlanTask clears the trip summary table and inserts this list in the
                // background. This wrapper then forwards the outcome to the caller, checking for
                // null first.
                new InsertRoutePlanTask(tripSummaryModels, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception ex) {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onComplete();
                    }
                }).execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The caller learns of the failure only through ErrorMsg's completion callback,
                // which then passes the VolleyError to onError.
                ErrorMsg.showError(context, "RoutePlans download failed", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onError(error);
                        }
                    }
                });
            }
        });
        // The same request tag is also passed by getRoutes(tripId), getVisitedStatus and
        // getGpsLog.
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getRoutePlans");
    }

    @Override
    public void getRoutes(final Context context, int tripId, OnCompleteCallback onCompleteCallback) {
        // The trip id goes into the path string before getFullUrl is applied. For example, tripId
        // 7 gives "/route/getTriplineOnly?tripId=7".
        String url = Urls.getFullUrl("/route/getTriplineOnly" + "?tripId="+tripId);
        Log.i("download", "Downloading Route Customers");

        final ProgressDialog progressDialog = new ProgressDialog(context, "Fetching", "Getting Routes ");
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String jsonArr = response.toString();
                Log.d("response", "routeCustomer: "+jsonArr);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TripLinesModel>>() {
                }.getType();
                List<TripLinesModel> tripLinesModels = gson.fromJson(jsonArr, listType);
                Log.i("download", String.format("Downloaded %d route customers", tripLinesModels.size()));
                // InsertRoute replaces the trip lines table with this list. The caller's
                // onComplete follows only after the background insert has returned.
                new InsertRoute(tripLinesModels, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception ex) {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onComplete();
                    }
                }).execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorMsg.showError(context, "RoutePlans download failed", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onError(error);
                        }
                    }
                });
            }
        });
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getRoutePlans");
    }


    @Override
    public void getVisitedStatus(final Context context, int tripId, OnCompleteCallback onCompleteCallback) {
        // Fetches visit rows for one trip and replaces the visit log table with them through
        // InsertVisitStatus.
        String url = Urls.getFullUrl("/route/getVisitStatus" + "?tripId="+tripId);
        Log.i("download", "Downloading Status");

        final ProgressDialog progressDialog = new ProgressDialog(context, "Fetching", "Getting Status ");
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String jsonArr = response.toString();
                Log.d("response", "status: "+jsonArr);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VisitModel>>() {
                }.getType();
                List<VisitModel> visitModels = gson.fromJson(jsonArr, listType);
                Log.i("download", String.format("Downloaded %d route plans", visitModels.size()));

                // In this method the progress dialog is dismissed on success as well, but only
                // after the background insert finishes.
                new InsertVisitStatus(visitModels, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception ex) {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        if (onCompleteCallback != null)
                            onCompleteCallback.onComplete();
                    }
                }).execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorMsg.showError(context, "Status download failed", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onError(error);
                        }
                    }
                });
            }
        });
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getRoutePlans");
    }



    @Override
    public void getStockRecords(int salesRepId, int routeId) {

    }

    /**
     * Unlike the per-trip methods, this one writes the table directly inside the response listener
     * rather than in an AsyncTask. The callback fires after the insert call returns.
     */
    @Override
    public void getSalesRep(final Context context, final OnCompleteCallback callback) {
        getUrls();
        getUrls();
        String url =Urls.getFullUrl("/getB/getSalesRep");
        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArr) {

                String data = jsonArr.toString();

                Log.d(TAG, "" + data);

                Gson gson = new Gson();
                Type listType = new TypeToken<List<SalesRepModel>>() {
                }.getType();
                List<SalesRepModel> salesRepModels = gson.fromJson(data, listType);
                // The table is cleared before inserting, so afterwards it holds only this
                // response's sales reps; an empty JSON array leaves it empty.
                SalesRepDto salesRepDto = new SalesRepDto(context);
                salesRepDto.deleteAll();
                salesRepDto.insert(salesRepModels);

                if (callback != null) {
                    callback.onComplete();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorMsg.showError(context, "SalesRep Download Error", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }
        };

        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, listener, errorListener);
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getWhInventory");

    }

    @Override
    public Urls getUrls() {
        return null;
    }

    @Override
    public void getRoutes(final Context context,final OnCompleteCallback callback) {
        getUrls();
        getUrls();
        String url =Urls.getFullUrl("/route/getRoute");
        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArr) {

                String data = jsonArr.toString();
                Log.d(TAG, data);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<RouteModel>>() {
                }.getType();
                List<RouteModel> routeModels = gson.fromJson(data, listType);
                RouteDto routeDto = new RouteDto(context);
                routeDto.deleteAll();
                // Each route is inserted by its own call with five of its fields. With an empty
                // array, the loop does nothing and the table stays empty after deleteAll.
                for (RouteModel routeModel : routeModels ) {
                 routeDto.insert(routeModel.getRouteName(), routeModel.getCode(), routeModel.getRouteId(), routeModel.getStatus(), routeModel.getSalesRepId());

                }
                // Reached only after every route insert has returned, so a DownloadMonitor marks
                // routes done only once the table is fully written.
                if (callback != null) {
                    callback.onComplete();
                }


            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorMsg.showError(context, "Route Download Error", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }
        };
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, listener,errorListener);
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getRoutes");
    }

    @Override
    public void getOrg(final Context context,final OnCompleteCallback callback) {
        getUrls();
        getUrls();
        String url =Urls.getFullUrl("/orginfo/");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Gson gson = new Gson();
                Type orgInfoType = new TypeToken<OrgInfoModel>() {
                }.getType();
                final OrgInfoModel orgInfoModel = gson.fromJson(jsonObject.toString(), orgInfoType);
                final OrgInfoDao dao = new OrgInfoDao(context);
                // The insert is posted to AsyncTask's serial executor and this listener does not
                // wait for it.
                android.os.AsyncTask.execute(new Runnable() {

                    @Override
                    public void run() {

                        dao.insert(orgInfoModel,false);
                    }
                });

                // Runs as soon as the insert is queued, so the org row may not yet be written when
                // the callback or a DownloadMonitor sees it.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorMsg.showError(context, "Route Download Error", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {

                            callback.onError(error);
                        }                    }
                });
            }
        };
        PosiboltJsonObjectRequest jsonObjectRequest = new PosiboltJsonObjectRequest(context, url, null, listener, errorListener);
        AppController.getInstance().submitServerRequest(jsonObjectRequest, "getOrgInfo");
    }

    @Override
    public void getCustomers(final Context context, OnCompleteCallback onCompleteCallback) {
        String url = Urls.getFullUrl("/getB/usr");
        Log.i("download", "Downloading customer data.");
         // Must be assigned before the request goes out, because InsertCustomers reads this outer
         // field instead of holding its own reference.
         customer = new Customer(context);
        final ProgressDialog progressDialog = new ProgressDialog(context, "Downloading", "Getting Customer Details ");
        progressDialog.show();
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {

                String jsonArr = response.toString();
                Log.d("response", jsonArr);

                Log.d("CustomerResponse", "customer" + response.toString());
                Gson gson = new Gson();
                Type listType = new TypeToken<List<CustomerModel>>() {
                }.getType();
                List<CustomerModel> customerModels = gson.fromJson(jsonArr, listType);
                Log.i("download", String.format("Downloaded %d customer's data", customerModels.size()));
                // InsertCustomers calls onComplete from onPostExecute once the table has been
                // rewritten, and that is when the customer dialog closes.
                new InsertCustomers(customerModels, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception ex) {
                        progressDialog.dismiss();
                        releaseThreadLock();
                        if (onCompleteCallback != null)
                            onCompleteCallback.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        if (onCompleteCallback != null)
                            onCompleteCallback.onComplete();
                    }
                }).execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorMsg.showError(context, "Customer Data download failed", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onError(error);
                        }
                    }
                });
            }
        });
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getCustomers");
    }

    @Override
    public void getGpsLog(Context context, int tripId, OnCompleteCallback onCompleteCallback) {
        // Here tripId is appended after getFullUrl returns, whereas the other per-trip methods put
        // it inside the path passed to getFullUrl.
        String url = Urls.getFullUrl("/route/getGpsLocation" + "?tripId=")+tripId;
        Log.i("download", "Downloading GpsLog");
        final ProgressDialog progressDialog = new ProgressDialog(context, "Fetching", "Getting Log ");
        PosiboltJsonArrayRequest jsonArrayRequest = new PosiboltJsonArrayRequest(context, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                String jsonArr = response.toString();
                Log.d("response", "routePlan: "+jsonArr);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<GpsModel>>() {
                }.getType();
                List<GpsModel> gpsModels = gson.fromJson(jsonArr, listType);
                Log.i("download", String.format("Downloaded %d Gps", gpsModels.size()));
                // InsertGpsLog replaces the GPS log table with this list, and the dialog closes
                // only after that insert returns.
                new InsertGpsLog(gpsModels, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception ex) {
                        if (onCompleteCallback != null)
                            onCompleteCallback.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        if (onCompleteCallback != null)
                            onCompleteCallback.onComplete();
                    }
                }).execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorMsg.showError(context, "Status download failed", error, TAG, new ProgressCompleteCallBack() {
                    @Override
                    public void onComplete() {
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onError(error);
                        }
                    }
                });
            }
        });
        AppController.getInstance().submitServerRequest(jsonArrayRequest, "getRoutePlans");
    }

    /**
     * Wraps the caller's callback for one part of getAll. Errors close the main dialog and pass
     * straight through without touching status, so the caller can receive one onError for each
     * failed part. Completions are
     * folded into the shared status instead.
     */
    class DownloadMonitor implements OnCompleteCallback {

        /**
         * Holds one of the four DownloadStatus type constants. The switch in onComplete picks the
         * flag to set from it; any other value sets no flag but still posts and saves the status.
         */
        int type = 0;
        OnCompleteCallback finalCallback;

        public DownloadMonitor(int type, OnCompleteCallback callback) {
            this.type = type;
            finalCallback = callback;
        }

        @Override
        public void onError(Exception ex) {
            // Dismissed on any part's error. The remaining parts keep running, and their
            // completions are still folded into status.
            mainProgressDlg.dismiss();
            if (finalCallback != null)
                finalCallback.onError(ex);
        }

        @Override
        public void onComplete() {
            switch (type) {
                case DownloadStatus.DownloadTypeCustomerData:
                    status.isCustomerDataDownloaded=true;
                    break;
                case DownloadStatus.DownloadTypeSalesRep:
                    status.isSalesRepDownload=true;
                    break;
                case DownloadStatus.DownloadTypeRoutes:
                    status.isRoutesDownloaded=true;
                    break;
                case DownloadStatus.DownloadTypeOrg:
                    status.isOrgDownloaded=true;
                    break;
            }
            // The message carries the shared status instance itself, with
            // DownloadStatus.DownloadStatus as its what code.
            handler.sendMessage(Message.obtain(handler, DownloadStatus.DownloadStatus, status));
            // The status is saved after every part, so a run that stops part-way leaves the flags
            // of the parts that did finish.
            Preference.setDownloadStatus(status);
            // Only the monitor whose completion makes isComplete() true reaches the caller's
            // onComplete. If one part reports an error, its flag stays unset and that check cannot
            // become true for this run.
            if (finalCallback != null && status.isComplete()) {
                finalCallback.onComplete();
                mainProgressDlg.dismiss();
            }
        }
    }



    /**
     * Rewrites the customer table in the background through the outer customer field. The callback
     * runs in onPostExecute on the main thread after insert returns. It is called without a null
     * check, so it must be non-null.
     */
    class InsertCustomers extends AsyncTask {

        private final List<CustomerModel> customerModels;
        OnCompleteCallback callback;

        public InsertCustomers(List<CustomerModel> customerModels, OnCompleteCallback callback) {

            this.callback = callback;
            this.customerModels = customerModels;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The table is cleared with deleteAll before the new list is inserted, both in this
            // one background call.
            customer.deleteAll();
            customer.insert(customerModels);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            callback.onComplete();
        }

    }


    /**
     * Rewrites the trip lines table from one trip's download. Unlike InsertCustomers, it checks
     * the callback for null before calling it.
     */
    class InsertRoute extends AsyncTask {
        List<TripLinesModel> tripLinesModels;
        OnCompleteCallback callback;

        public InsertRoute(List<TripLinesModel> tripLinesModels, OnCompleteCallback callback) {

            this.callback = callback;
            this.tripLinesModels = tripLinesModels;
            // The database helper is built on the calling thread and stored in the outer field,
            // which doInBackground then uses.
            tripplanLines = new TripplanLines(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            tripplanLines.deleteAll();

            tripplanLines.insert(tripLinesModels);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (callback != null)
                callback.onComplete();
        }
    }

    /**
     * Rewrites the trip summary table with the route plans from getRoutePlans. The callback is
     * null-checked and runs on the main thread after the insert.
     */
    class InsertRoutePlanTask extends AsyncTask {
        List<TripSummaryModel> tripSummaryModels;
        OnCompleteCallback callback;

        public InsertRoutePlanTask(List<TripSummaryModel> tripSummaryModels, OnCompleteCallback callback) {

            this.callback = callback;
            this.tripSummaryModels = tripSummaryModels;
            // The helper is created with the outer context field, not the context passed to
            // getRoutePlans.
            tripSummaryDb = new TripSummaryDb(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            tripSummaryDb.deleteAll();

            tripSummaryDb.insert(tripSummaryModels);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (callback != null)
                callback.onComplete();
        }
    }
    /**
     * Rewrites visit log rows. The callback runs in onPostExecute on the main thread once insert
     * returns, without a null check, so it must be non-null.
     */
    class InsertVisitStatus extends AsyncTask {
        List<VisitModel> visitModels;
        OnCompleteCallback callback;
        /**
         * Created in the constructor with the outer context field and used only by this task.
         */
        VisitLog visitLog;

        public InsertVisitStatus(List<VisitModel> visitModels, OnCompleteCallback callback) {

            this.callback = callback;
            this.visitModels = visitModels;
            visitLog = new VisitLog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The table is cleared before inserting, so an empty list from the server leaves no
            // visit rows.
            visitLog.deleteAll();

            visitLog.insert(visitModels);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            callback.onComplete();
        }

    }
    /**
     * Rewrites GPS log rows. The callback runs in onPostExecute on the main thread once insert
     * returns, without a null check, so it must be non-null.
     */
    class InsertGpsLog extends AsyncTask {
        List<GpsModel> gpsModels;
        OnCompleteCallback callback;
        /**
         * Created in the constructor with the outer context field and used only by this task.
         */
        GpsLog gpsLog;

        public InsertGpsLog(List<GpsModel> gpsModels, OnCompleteCallback callback) {

            this.callback = callback;
            this.gpsModels = gpsModels;
            gpsLog = new GpsLog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The table is cleared before inserting, so an empty list from the server leaves no
            // GPS rows.
            gpsLog.deleteAll();

            gpsLog.insert(gpsModels);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            callback.onComplete();
        }

    }

}
