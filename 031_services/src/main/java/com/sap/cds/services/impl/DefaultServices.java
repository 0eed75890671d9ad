/*
 * Groups the fallback services registered by the configurer: application lifecycle, tenant
 * provider, audit log and deployment. Their public methods build an event context, emit it and
 * return its result. Their default On handlers supply generic or empty results and complete the
 * events.
 */
package com.sap.cds.services.impl;

import java.util.ArrayList;
import java.util.List;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.application.ApplicationLifecycleService;
import com.sap.cds.services.application.ErrorResponseEventContext;
import com.sap.cds.services.application.ErrorResponseEventContext.ErrorResponse;
import com.sap.cds.services.auditlog.AuditLogService;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.messages.Message;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.mt.ReadProviderTenantEventContext;
import com.sap.cds.services.mt.ReadTenantsEventContext;
import com.sap.cds.services.mt.TenantInfo;
import com.sap.cds.services.mt.TenantProviderService;

/** The services that every runtime has, with their default handlers. */
final class DefaultServices {

  /**
   * Holder for nested classes only; not instantiable.
   */
  private DefaultServices() {}

  /** Turns an exception into its error response: one error message and the HTTP status. */
  static class ApplicationLifecycle extends ServiceDelegator implements ApplicationLifecycleService {

    ApplicationLifecycle() {
      super(DEFAULT_NAME);
    }

    @Override
    public ErrorResponse errorResponse(ServiceException exception) {
      // The result comes from the On handlers; the default one below runs at the shared default
      // order.
      ErrorResponseEventContext context = ErrorResponseEventContext.create();
      context.setException(exception);
      emit(context);
      return context.getResult();
    }

    @On
    @HandlerOrder(PersistenceServiceImpl.DEFAULT_ON_ORDER)
    private void defaultErrorResponse(ErrorResponseEventContext context) {
      ServiceException e = context.getException();
      // Code and text come from the exception's error status and its message localized for the
      // request's locale; no target is set.
      String code = e.getErrorStatus().getCodeString();
      String text = e.getLocalizedMessage(context.getParameterInfo().getLocale());
      Message message = new Message() {
        @Override
        public String getCode() {
          return code;
        }

        @Override
        public String getMessage() {
          return text;
        }

        @Override
        public String getTarget() {
          return null;
        }

        @Override
        public Severity getSeverity() {
          return Severity.ERROR;
        }
      };
      // One ERROR message in a list, with the HTTP status taken from the same error status.
      context.setResult(new ErrorResponse(List.of(message), e.getErrorStatus().getHttpStatus()));
      context.setCompleted();
    }
  }

  /** Without multitenancy handlers: no tenants, no provider tenant. */
  static class TenantProvider extends ServiceDelegator implements TenantProviderService {

    TenantProvider() {
      super(DEFAULT_NAME);
    }

    @Override
    public List<String> readTenants() {
      ReadTenantsEventContext context = ReadTenantsEventContext.create();
      emit(context);
      List<String> tenants = new ArrayList<>();
      // Each TenantInfo is reduced to its tenant id string; duplicates are kept.
      context.getResult().forEach(info -> tenants.add(info.getTenant()));
      return tenants;
    }

    @Override
    public String readProviderTenant() {
      ReadProviderTenantEventContext context = ReadProviderTenantEventContext.create();
      emit(context);
      // Null when no handler set a provider tenant, since the default handler sets none.
      return context.getResult();
    }

    @On
    @HandlerOrder(Integer.MAX_VALUE)
    private void noTenants(ReadTenantsEventContext context) {
      // Runs last in the on phase because of the maximum order, so a list set by an earlier
      // handler is kept and only a missing one becomes empty.
      if (context.getResult() == null) {
        context.setResult(new ArrayList<TenantInfo>());
      }
      context.setCompleted();
    }

    @On
    @HandlerOrder(Integer.MAX_VALUE)
    private void noProviderTenant(ReadProviderTenantEventContext context) {
      // Completes without a result, so readProviderTenant returns null unless another handler set
      // one.
      context.setCompleted();
    }
  }

  /** Audit-log events are handled by the features' handlers. */
  static class AuditLog extends ServiceDelegator implements AuditLogService {

    AuditLog() {
      super(DEFAULT_NAME);
    }

    /** The features' handlers only write the log; the event is done once they ran. */
    @On
    @HandlerOrder(Integer.MAX_VALUE)
    private void completed(EventContext context) {
      // Takes events of any type at maximum order, after the features' handlers, so none stays
      // uncompleted.
      context.setCompleted();
    }
  }

  /**
   * Subscriptions and upgrades are handled, and completed, by the multitenancy handlers; without them the event
   * stays uncompleted and fails.
   */
  static class Deployment extends ServiceDelegator implements DeploymentService {

    /**
     * Declares no handlers of its own, only the default service name.
     */
    Deployment() {
      super(DEFAULT_NAME);
    }
  }

}
