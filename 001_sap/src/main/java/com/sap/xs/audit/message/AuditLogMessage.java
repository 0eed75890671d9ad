package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.sap.xs.audit.message.utils.InstantDeserializer;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the mandatory and optional properties of each audit message category that is available.
 * <p>
 * Class is always extended through the built-in categories or the custom one.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AuditLogMessage extends AuditLogMessageBase {

    /**
     * Lowest accepted year for 'time'. The year is taken in the JVM default time zone, so an
     * instant close to the start of 2000 can pass on one host and fail on another.
     */
    private static final int OLDEST_ACCEPTANCE_YEAR = 2000;
    /**
     * Tolerance for clocks running ahead of this host. A 'time' at or beyond now plus this many
     * hours is rejected.
     */
    private static final int HOURS_IN_FUTURE = 12;

    @JsonProperty(value = Constants.UUID_KEY, required = true)
    protected String uuid;
    @JsonProperty(value = Constants.USER_KEY, required = true)
    private String user;
    @JsonProperty("identityProvider")
    private String identityProvider;

    @JsonProperty(value = "tenant", required = false)
    private String tenant;
    /**
     * Ignored by Jackson in both directions, so it is never written to or read from the JSON
     * message. It is reached only through its accessors.
     */
    @JsonIgnore
    private String subscriberTokenIssuer;

    /**
     * Starts as an empty map, so addCustomDetails can put entries without a null check.
     * getCustomDetails returns this same map, so changes a caller makes to it show up in the
     * message.
     */
    @JsonProperty("customDetails")
    private Map<String, Object> customDetails = new HashMap<String, Object>();
    /**
     * Written through Instant.toString in ISO-8601 form with a trailing Z, and read back through
     * InstantDeserializer.
     */
    @JsonProperty(value = Constants.TIME_KEY, required = true)
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonDeserialize(using = InstantDeserializer.class)
    private Instant time;

    /**
     * These four fields carry no Jackson annotation. They are handled through their public
     * accessors and, under NON_NULL, left out of the JSON while unset.
     */
    private String app;
    private String org;
    private String space;
    private String instance;

    /**
     * Passes no category to the base class. TransactionalMessage's public no-argument constructor
     * ends up here.
     */
    public AuditLogMessage() {
    };

    /**
     * Each built-in category class passes its own category ID here.
     */
    protected AuditLogMessage(String category) {
        super(category);
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    /**
     * Getter for the 'uuid' property.
     * <p>
     * Represents the Universally Unique Identifier (UUID) of the message.
     * 
     * @return the value of the property
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Setter for the 'uuid' property.
     * <p>
     * Represents the Universally Unique Identifier (UUID) of the message.
     * 
     * @param uuid the value of the property
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Getter for the 'user' property.
     * <p>
     * Represents the audited user.
     * 
     * @return the value of the property
     */
    public String getUser() {
        return user;
    }

    /**
     * Setter for the 'user' property.
     * <p>
     * Represents the audited user.
     * 
     * @param user the value of the property
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Getter for the 'identityProvider' property.
     * <p>
     * Represents the audited identity Provider for the user.
     * 
     * @return the value of the property
     */
    public String getIdentityProvider() {
        return identityProvider;
    }

    /**
     * Setter for the 'identityProvider' property.
     * <p>
     * Represents the audited identity Provider for the user.
     * 
     * @param idp the value of the property
     */

    public void setIdentityProvider(String idp) {
        this.identityProvider = idp;
    }

    /**
     * Getter for the 'tenant' property.
     * <p>
     * Specifies the tenant in case of trusted identity provider.
     * 
     * @return the value of the property
     */
    public String getTenant() {
        return tenant;
    }

    /**
     * Getter for the 'subscriberTokenIssuer' property.
     * <p>
     * Specifies the subscriber token issuer in case of multitenant application using trusted identity provider.
     * 
     * @return the value of the property
     */
    public String getSubscriberTokenIssuer() {
        return subscriberTokenIssuer;
    }

    /**
     * Setter for the 'tenant' property.
     * <p>
     * Specifies the tenant in case of trusted identity provider.
     * 
     * @param tenant the value of the property
     */
    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    /**
     * Setter for the 'subscriberTokenIssuer' property.
     * <p>
     * Specifies the subscriber token issuer in case of multitenant application using trusted identity provider.
     * 
     * @param subscriberTokenIssuer the value of the property
     */
    public void setSubscriberTokenIssuer(String subscriberTokenIssuer) {
        this.subscriberTokenIssuer = subscriberTokenIssuer;
    }

    /**
     * Getter for the 'customDetails' property.
     * <p>
     * Represents the free text.
     * 
     * @return the value of the property
     */
    public Map<String, Object> getCustomDetails() {
        return customDetails;
    }

    /**
     * Custom property adder.
     * <p>
     * Represents the free custom property.
     *
     * @param key the key of the custom property
     * @param value the value of the custom property
     */
    @JsonIgnore
    public void addCustomDetails(String key, Object value) {
        customDetails.put(key, value);
    }

    /**
     * Getter for the 'time' property.
     * <p>
     * Specifies the time when the audit event occurred.
     * <p>
     * Dates should be presented in UTC format (Time Zone Designator).
     * 
     * @return the value of the property
     */
    public Instant getTime() {
        return time;
    }

    /**
     * Setter for the 'time' property.
     * <p>
     * Specifies the time when the audit event occurred.
     * <p>
     * Dates should be presented in UTC format (Time Zone Designator).
     * 
     * @param time the value of the property
     */
    public void setTime(Instant time) {
        this.time = time;
    }

    /**
     * Validates all properties of the Audit Log Message depending on the category of the message.
     * <p>
     * The validation collects all invalid properties with description to be presented. See {@link #getErrors()} for
     * further details.
     * 
     * @throws ValidationError
     *             when Audit Log Message is found to not satisfy the schema requirements.
     */
    @JsonIgnore
    public void validate() throws ValidationError {
        // Errors of an earlier validation do not carry over.
        errors.clear();
        // Missing mandatory fields are recorded in 'errors' under their property name instead of
        // being thrown at once, so every problem is reported together.
        if (this.uuid == null) {
            errors.put(Constants.UUID_KEY, "'uuid' property cannot be null");
        }
        if (this.user == null) {
            errors.put(Constants.USER_KEY, "'user' property cannot be null");
        }
        // validateTimeFrame runs only when 'time' is set, because it reads 'time' directly.
        if (this.time == null) {
            errors.put(Constants.TIME_KEY, "'time' property cannot be null");
        } else {
            validateTimeFrame();
        }
        // Category checks run after the field checks. Nothing in this method throws for a
        // non-empty 'errors'; the subclass validate methods check the map afterwards and throw.
        validateCategory();
    }

    @Override public String toString() {
        return " app=" + app + ", org=" + org + ", space=" + space + ", instance=" + instance + ", uuid=" + uuid + ", user=" + user
            + ", identityProvider=" + identityProvider + ", tenant=" + tenant + ", time=" + time + "customAttributes=" + customDetails;
    }

    private void validateTimeFrame() {
        // Both time failures use TIME_KEY. They cannot both hold for the same instant, so one
        // never overwrites the other.
        if (isTimeInPast(time)) {
            errors.put(Constants.TIME_KEY, "'time' cannot be with year older than " + OLDEST_ACCEPTANCE_YEAR);
        }
        if (isTimeInFuture(time)) {
            errors.put(Constants.TIME_KEY, "'time' cannot be in the future");
        }
    }

    private boolean isTimeInPast(Instant time) {
        // An instant half an hour before 2000 begins in UTC is already in 2000 on a host one hour
        // ahead of UTC, so it passes there and fails on a UTC host.
        int year = LocalDateTime.ofInstant(time, ZoneId.systemDefault()).getYear();
        return year < OLDEST_ACCEPTANCE_YEAR;
    }

    private boolean isTimeInFuture(Instant time) {
        // allow a 12 hours buffer ahead of the current time
        Instant maximumTime = Instant.now().plus(HOURS_IN_FUTURE, ChronoUnit.HOURS);
        // With now at 10:00Z the limit is 22:00Z. A 'time' of exactly 22:00Z is rejected because
        // equality counts as future.
        if (time.compareTo(maximumTime) >= 0) {
            return true;
        }
        return false;
    }
}
