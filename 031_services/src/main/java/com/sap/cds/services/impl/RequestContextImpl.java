/*
 * Keeps the user, parameters and runtime of a request, and makes the context the thread's current
 * one while run executes. getCurrent hands out the current context or, when there is none, a new
 * one built from the runtime's provided user and parameters. The other getters read the held
 * values or ask the runtime.
 */
package com.sap.cds.services.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.messages.Message;
import com.sap.cds.services.messages.Messages;
import com.sap.cds.services.request.FeatureTogglesInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;

/** A request context; the one of the innermost {@code run(...)} is the thread's current one. */
public class RequestContextImpl implements RequestContext {

  private static final ThreadLocal<RequestContextImpl> CURRENT = new ThreadLocal<>();
  /**
   * Every context reports no feature toggles: the stream is always empty.
   */
  private static final FeatureTogglesInfo NO_TOGGLES = Stream::empty;

  private final CdsRuntime runtime;
  private final UserInfo user;
  private final ParameterInfo parameters;
  private final List<Message> messages = new ArrayList<>();

  RequestContextImpl(CdsRuntime runtime, UserInfo user, ParameterInfo parameters) {
    this.runtime = runtime;
    this.user = user;
    this.parameters = parameters;
  }

  public static RequestContext getCurrent(CdsRuntime runtime) {
    RequestContextImpl current = CURRENT.get();
    if (current != null) {
      return current;
    }
    // The fallback context is not made current, so each such call builds a new one with its own
    // empty message list.
    return new RequestContextImpl(runtime, runtime.getProvidedUserInfo(),
        runtime.getProvidedParameterInfo());
  }

  static RequestContextImpl currentOrNull() {
    return CURRENT.get();
  }

  static UserInfo anonymous() {
    return UserInfoImpl.anonymous();
  }

  <T> T run(java.util.function.Function<RequestContext, T> code) {
    RequestContextImpl previous = CURRENT.get();
    CURRENT.set(this);
    try {
      return code.apply(this);
    } finally {
      // Restoring the previous context lets run calls nest. Removing the entry, rather than
      // setting it to null, leaves nothing behind on the thread.
      if (previous == null) {
        CURRENT.remove();
      } else {
        CURRENT.set(previous);
      }
    }
  }

  @Override
  public UserInfo getUserInfo() {
    return user;
  }

  @Override
  public ParameterInfo getParameterInfo() {
    return parameters;
  }

  @Override
  public FeatureTogglesInfo getFeatureTogglesInfo() {
    return NO_TOGGLES;
  }

  @Override
  public ServiceCatalog getServiceCatalog() {
    return runtime.getServiceCatalog();
  }

  @Override
  public Messages getMessages() {
    // The view streams the live list, so messages added later show up in later streams.
    return messages::stream;
  }

  @Override
  public CdsModel getModel() {
    // The runtime's own implementation picks the model by user and feature toggles; any other
    // runtime picks it by tenant only.
    return runtime instanceof CdsRuntimeImpl impl ? impl.getCdsModel(user, getFeatureTogglesInfo())
        : runtime.getCdsModel(user.getTenant());
  }

  @Override
  public CdsRuntime getCdsRuntime() {
    return runtime;
  }
}
