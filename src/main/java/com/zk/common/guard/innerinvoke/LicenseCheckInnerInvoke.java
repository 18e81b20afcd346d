/*
 * Spring component that acts as the concrete license-event handler; it overrides the expiry,
 * activation and cancellation callbacks with empty bodies, so those events do nothing.
 */
package com.zk.common.guard.innerinvoke;

import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class LicenseCheckInnerInvoke extends LicenseCheckInnerInvokeAbstract {
    @Override
    public void expired() {
    }

    @Override
    public void activateSuccess() {

    }

    @Override
    public void cancelLicence() {
    }
}
