package com.sap.cds.services;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An error of a service, with its {@link ErrorStatus}. The message is a pattern with {0}, {1} ...
 * or a key of the bundle {@code com.sap.cds.services.messages}; a trailing {@link Throwable}
 * argument becomes the cause.
 */
public class ServiceException extends RuntimeException {

  private static final long serialVersionUID = 1L;
  private static final String BUNDLE = "com.sap.cds.services.messages";

  protected final ErrorStatus errorStatus;
  protected final Object[] args;

  public ServiceException(Throwable cause) {
    this(statusOf(cause), cause == null ? null : cause.getMessage(), cause);
  }

  public ServiceException(String message, Object... args) {
    this(ErrorStatuses.SERVER_ERROR, message, args);
  }

  public ServiceException(ErrorStatus errorStatus, String message, Object... args) {
    super(message, causeOf(args));
    this.errorStatus = errorStatus == null ? ErrorStatuses.SERVER_ERROR : errorStatus;
    this.args = causeOf(args) == null ? args : Arrays.copyOf(args, args.length - 1);
  }

  private static ErrorStatus statusOf(Throwable cause) {
    return cause instanceof ServiceException se ? se.getErrorStatus() : ErrorStatuses.SERVER_ERROR;
  }

  private static Throwable causeOf(Object[] args) {
    return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable t ? t : null;
  }

  public ErrorStatus getErrorStatus() {
    return errorStatus;
  }

  @Override
  public String getMessage() {
    return getLocalizedMessage(Locale.ENGLISH);
  }

  @Override
  public String getLocalizedMessage() {
    return getLocalizedMessage(null);
  }

  /** The message in the given locale (the default bundle if null); null if there is no message. */
  public String getLocalizedMessage(Locale locale) {
    String pattern = super.getMessage();
    if (pattern == null) {
      return null;
    }
    try {
      ResourceBundle bundle =
          ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.ROOT : locale);
      if (bundle.containsKey(pattern)) {
        pattern = bundle.getString(pattern);
      }
    } catch (MissingResourceException e) {
      // no bundle: the message is the pattern itself
    }
    if (args == null || args.length == 0) {
      return pattern;
    }
    try {
      return new MessageFormat(pattern.replace("'", "''"), locale == null ? Locale.ROOT : locale)
          .format(args);
    } catch (IllegalArgumentException e) {
      return pattern + " " + Arrays.toString(args);
    }
  }
}
