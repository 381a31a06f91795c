/*
 * Builds one Retrofit client for the backend and hands out a typed interface for each area: auth
 * and driver, balance, bookings, earnings, emergency, legal, payments, trip history and traffic
 * laws. The OkHttp interceptor reads the stored Driver on every request, so once sign-in saves a
 * driver, the next call carries that driver's key without the client being rebuilt. Replies are
 * parsed by Gson into the model Response types.
 */
package com.talnorel.EagleTaxiDriver.api;

import com.talnorel.EagleTaxiDriver.App.TaxiAppDriver;
import com.talnorel.EagleTaxiDriver.model.Balance;
import com.talnorel.EagleTaxiDriver.model.BaseResponse;
import com.talnorel.EagleTaxiDriver.model.Booking;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.EarningAmount;
import com.talnorel.EagleTaxiDriver.model.Emergency;
import com.talnorel.EagleTaxiDriver.model.FirebaseToken;
import com.talnorel.EagleTaxiDriver.model.Legal;
import com.talnorel.EagleTaxiDriver.model.Notification;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.model.Payment;
import com.talnorel.EagleTaxiDriver.model.SecondWallet;
import com.talnorel.EagleTaxiDriver.model.Service;
import com.talnorel.EagleTaxiDriver.model.Summary;
import com.talnorel.EagleTaxiDriver.model.TrafficLaw;
import com.talnorel.EagleTaxiDriver.model.TripHistory;
import com.talnorel.EagleTaxiDriver.utils.Constants;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST server at Constants.base_api_url. Every call carries the signed-in driver's
 * auth_token in the Authorization header; before sign-in it is empty.
 */
public class Api {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Api instance;
    private final Retrofit retrofit;

    private Api() {
        // The header value is read on each request, not when the client is built.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", Driver.getCurrentDriver(TaxiAppDriver.getContext()).getDriverKey())
                        .build()))
                .build();
        // Retrofit requires the base URL to end in a slash; the relative paths below resolve under
        // it.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.base_api_url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public ServiceApi getService() {
        // Each get* call makes a new proxy from the same Retrofit, so callers may keep it or fetch
        // it again.
        return retrofit.create(ServiceApi.class);
    }

    public BalanceApi getBalance() {
        return retrofit.create(BalanceApi.class);
    }

    public BookingApi getBooking() {
        return retrofit.create(BookingApi.class);
    }

    public EarningAmountApi getEarningAmount() {
        return retrofit.create(EarningAmountApi.class);
    }

    public EmergencyApi getEmergency() {
        return retrofit.create(EmergencyApi.class);
    }

    public LegalApi getLegal() {
        return retrofit.create(LegalApi.class);
    }

    public PaymentApi getPayment() {
        return retrofit.create(PaymentApi.class);
    }

    public TripHistoryApi getTripHistory() {
        return retrofit.create(TripHistoryApi.class);
    }

    public TrafficLawApi getTrafficLaws() {
        return retrofit.create(TrafficLawApi.class);
    }

    public interface ServiceApi {
        /**
         * Callers pass the full number including the dialling code, as SigninActivity builds it.
         */
        @FormUrlEncoded
        @POST("auth/send-code")
        Call<BaseResponse> sendVerificationCode(@Field("phone") String phone);

        /**
         * A wrong code answers with no user. A number the server doesn't know answers with a user
         * whose id is 0 and who carries only the id token sign-up needs.
         */
        @FormUrlEncoded
        @POST("auth/verify")
        Call<Driver.Response> verifyCode(@Field("phone") String phone, @Field("code") String code);

        /**
         * Text fields go as RequestBody parts named by their annotations. The three
         * MultipartBody.Part files carry their own part names.
         */
        @Multipart
        @POST("driver/register")
        Call<Driver.Response> register(@Part("name") RequestBody name,
                                       @Part("phone_number") RequestBody phone,
                                       @Part("email") RequestBody email,
                                       @Part("gender") RequestBody gender,
                                       @Part("uid") RequestBody uid,
                                       @Part MultipartBody.Part profile,
                                       @Part MultipartBody.Part idPhoto,
                                       @Part MultipartBody.Part licensePhoto);

        /**
         * No driver id is sent, so only the Authorization header identifies the request.
         */
        @GET("driver/profile")
        Call<Driver.Response> getProfile();

        @Multipart
        @POST("driver/update-profile")
        Call<Driver.Response> updateProfile(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

        @FormUrlEncoded
        @POST("driver/firebase-token")
        Call<FirebaseToken.Response> saveFirebaseToken(@Field("driver_id") int driverId, @Field("token") String token);

        @FormUrlEncoded
        @POST("driver/qbid")
        Call<BaseResponse> saveQbid(@Field("driver_id") int driverId, @Field("qbid") int qbid);

        @GET("driver/summary")
        Call<Summary.Response> getSummary(@Query("driver_id") int driverId);

        @GET("service/{id}")
        Call<Service.Response> getServiceDetail(@Path("id") int serviceId, @Query("current_city") String currentCity);

        /**
         * Unlike the other ids here, the order id is passed as a String.
         */
        @GET("order/{id}")
        Call<Order.Response> getOrder(@Path("id") String id);

        /**
         * Distance in kilometres, duration in seconds, fare in KHR.
         */
        @FormUrlEncoded
        @POST("order/finish")
        Call<BaseResponse> finishOrder(@Field("order_id") int orderId, @Field("distance") float distance,
                                       @Field("duration") long duration, @Field("paid_money") int fare);

        /**
         * Returns the order created from the booking, in the same response type that getOrder
         * uses.
         */
        @FormUrlEncoded
        @POST("booking/start")
        Call<Order.Response> startTripFromBooking(@Field("booking_id") int bookingId);

        @GET("notification")
        Call<Notification.Response> getNotification(@Query("driver_id") int driverId);

        @FormUrlEncoded
        @POST("notification/seen")
        Call<BaseResponse> seenNotification(@Field("notification_id") int notificationId, @Field("driver_id") int driverId);

        @FormUrlEncoded
        @POST("notification/delete")
        Call<BaseResponse> deleteNotification(@Field("notification_id") int notificationId, @Field("driver_id") int driverId);
    }

    public interface BalanceApi {
        @GET("balance")
        Call<Balance.Response> getBalance(@Query("driver_id") int driverId);

        @GET("second-wallet")
        Call<SecondWallet.Response> get2ndWallet(@Query("driver_id") int driverId);

        /**
         * The amount is sent as a whole number in a form field.
         */
        @FormUrlEncoded
        @POST("second-wallet/transfer")
        Call<BaseResponse> transfer(@Field("driver_id") int driverId, @Field("amount") int amount);
    }

    public interface BookingApi {
        @GET("booking")
        Call<Booking.Response> getBooking(@Query("driver_id") int driverId);

        @GET("booking/detail")
        Call<Booking.Response> getBookingDetail(@Query("driver_id") int driverId, @Query("booking_id") int bookingId);

        /**
         * Only the booking id is sent; no driver id goes with it.
         */
        @FormUrlEncoded
        @POST("booking/cancel")
        Call<BaseResponse> cancelBooking(@Field("booking_id") int bookingId);
    }

    public interface EarningAmountApi {
        /**
         * Both methods call earning; the by-date variant adds a date query parameter.
         */
        @GET("earning")
        Call<EarningAmount.Response> getEarningAmount(@Query("driver_id") int driverId);

        /**
         * The date is "y-M-d", as SelectCalendarActivity gives it.
         */
        @GET("earning")
        Call<EarningAmount.Response> getEarningAmountByDate(@Query("driver_id") int driverId, @Query("date") String date);
    }

    public interface EmergencyApi {
        @GET("emergency")
        Call<Emergency.Response> getEmergency();
    }

    public interface LegalApi {
        @GET("legal")
        Call<Legal.Response> getLegal();
    }

    public interface PaymentApi {
        @GET("payment")
        Call<Payment.Response> getPayment(@Query("driver_id") int driverId);
    }

    public interface TripHistoryApi {
        /**
         * page selects one slice of the history, so the caller requests the pages one at a time.
         */
        @GET("trip-history")
        Call<TripHistory.Response> getTripHistory(@Query("driver_id") int driverId, @Query("page") int page);

        /**
         * The id is sent as a String, unlike the int ids used elsewhere in this class.
         */
        @FormUrlEncoded
        @POST("trip-history/delete")
        Call<BaseResponse> deleteTripHistory(@Field("driver_id") int driverId, @Field("id") String id);
    }

    public interface TrafficLawApi {
        /**
         * Takes no parameters; the same list is requested for every driver.
         */
        @GET("traffic-law")
        Call<TrafficLaw.Response> getTrafficLaws();
    }
}
