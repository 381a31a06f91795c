/*
 * Describes a driver profile that Gson maps to and from JSON; @SerializedName fixes the JSON keys
 * that differ from the field names, and the class implements Serializable. The static
 * getCurrentDriver and the instance method save go through AppSingleton, which caches one Driver
 * and stores it under "user". updateProfile packs the id, name, gender, email and an optional file
 * into a multipart request through Api. The inner Response class describes the reply: the driver
 * plus a percent value and a Wing record of company, payment and QR code details.
 */
package com.talnorel.EagleTaxiDriver.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class Driver implements Serializable{

    private int id;
    private String email;
    private String gender;
    private String name;
    private String qbname;
    private int qbid;

    private double latitude;
    private double lontitude;
    private float distance;
    private float bearing;

    /**
     * plat_no, driver_id and taxi_color are the JSON keys for these three fields; fields without
     * the annotation use their Java names as keys.
     */
    @SerializedName("plat_no")
    private String platNo;
    @SerializedName("driver_id")
    private String driverId;
    @SerializedName("taxi_color")
    private String taxiColor;

    private String photo;

    private String phoneNumber;
    private String idToken;

/**
 * Stored in JSON under "auth_token". It starts as an empty string rather than null, so an empty
 * Driver created by getCurrentDriver returns "" here.
 */
@SerializedName("auth_token")
    private String driverKey="";
    /**
     * The defaults 500 and "km" apply to new Driver objects and also to JSON that omits these
     * keys, since Gson starts from the no-argument constructor.
     */
    private long radius = 500;
    private String language ="km";
    private Service service;

    private String status;
    private int service_id;

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQbname() {
        return qbname;
    }

    public void setQbname(String qbname) {
        this.qbname = qbname;
    }

    public int getQbid() {
        return qbid;
    }

    public void setQbid(int qbid) {
        this.qbid = qbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getTaxiColor() {
        return taxiColor;
    }

    public void setTaxiColor(String taxiColor) {
        this.taxiColor = taxiColor;
    }

    public String getPlatNo() {
        return platNo;
    }

    public void setPlatNo(String platNo) {
        this.platNo = platNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

   public Driver() {
    }


    public String getDriverKey() {
        return driverKey;
    }

    public void setDriverKey(String driverKey) {
        this.driverKey = driverKey;
    }

    /**
     * Returns the single instance cached by AppSingleton; changes to it are stored only after
     * save.
     */
    public static Driver getCurrentDriver(Context context){
        return AppSingleton.getInstance().getCurrentDriver(context);
    }

    /**
     * Converts this driver to JSON under "user" and makes it the cached current driver.
     */
    public void save(Context context){
        AppSingleton.getInstance().saveCurrentUser(context,this);
    }


    /**
     * Builds the Retrofit call without running it; the caller must execute or enqueue the returned
     * Call.
     */
    public Call<Response> updateProfile(File file){
        // When file is null the part stays null, and only the text fields are passed to
        // updateProfile.
        MultipartBody.Part part=null;
        if(file!=null){
            part = Utils.prepareFilePart(file,"file");
        }
        HashMap<String, RequestBody> map = new HashMap<>();
        // Each text field becomes a form-typed RequestBody. id is converted with String.valueOf,
        // so id 42 is sent as "42".
        map.put("id",RequestBody.create(MultipartBody.FORM,String.valueOf(id)));
        map.put("name",RequestBody.create(MultipartBody.FORM,name));
        map.put("gender",RequestBody.create(MultipartBody.FORM,gender));
        map.put("email",RequestBody.create(MultipartBody.FORM,email));

        // Passes the optional part and the map of text bodies to the service's updateProfile; the
        // reply body is typed as Driver.Response.
        return Api.getInstance().getService().updateProfile(part,map);
    }

    /**
     * Reply to updateProfile. The driver arrives under the JSON key "user", alongside a percent
     * and a Wing; the remaining fields come from BaseResponse.
     */
    public class Response extends BaseResponse{
        @SerializedName(value = "user")
        Driver driver;
        int percent;
        Wing wing;

        public Wing getWing() {
            return wing;
        }

        public void setWing(Wing wing) {
            this.wing = wing;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public Driver getDriver() {
            return driver;
        }

        public void setDriver(Driver driver) {
            this.driver = driver;
        }
    }

    public class Wing{


        private String company_name;
        private String company_contact;
        private String qr_code_image;
        private String qr_code;
        private String wallet_info;
        private String acc_info;
        private String payment_logo;
        /**
         * Plain int with no unit given in this class; it stays 0 when the JSON lacks the key.
         */
        private int default_distance;

        public int getDefault_distance() {
            return default_distance;
        }

        public void setDefault_distance(int default_distance) {
            this.default_distance = default_distance;
        }

        public String getPayment_logo() {
            return payment_logo;
        }

        public void setPayment_logo(String payment_logo) {
            this.payment_logo = payment_logo;
        }

        public String getAcc_info() {
            return acc_info;
        }

        public void setAcc_info(String acc_info) {
            this.acc_info = acc_info;
        }

        public String getWallet_info() {
            return wallet_info;
        }

        public void setWallet_info(String wallet_info) {
            this.wallet_info = wallet_info;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_contact() {
            return company_contact;
        }

        public void setCompany_contact(String company_contact) {
            this.company_contact = company_contact;
        }

        public String getQr_code_image() {
            return qr_code_image;
        }

        public void setQr_code_image(String qr_code_image) {
            this.qr_code_image = qr_code_image;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

    }

}
