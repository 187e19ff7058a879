package com.pb.spectrum.platform.server.common.manager.service.rest;

import com.pb.spectrum.platform.server.common.service.manage.WebServiceBeanEntry;

/**
 * Represents a Rest Service Bean (identified by the @Path annotation)
 */
public class RESTWebServiceBeanEntry extends WebServiceBeanEntry {

    /**
     * Adds nothing to the base entry. The subtype alone marks the bean as REST.
     */
    public RESTWebServiceBeanEntry(String beanName, Object bean) {
        super(beanName, bean);
    }

}
