package com.pb.spectrum.platform.server.common.service;

import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * Picks the beans of an application context that are to be published as web service endpoints.
 */
public interface EndpointFilter {

    /**
     * Returns bean name mapped to bean, for only the beans to be published.
     */
    Map<String, Object> filter(ApplicationContext applicationContext) throws WebServiceException;

}
