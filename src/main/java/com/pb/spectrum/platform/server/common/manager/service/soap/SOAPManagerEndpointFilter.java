/*
 * Selects the SOAP manager beans: of the context's beans annotated with @WebService, those whose
 * runtime class also carries @Manager are kept in a new map under their bean names.
 */
package com.pb.spectrum.platform.server.common.manager.service.soap;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.common.service.EndpointFilter;
import com.pb.spectrum.platform.server.common.service.WebServiceException;

import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;

import org.springframework.context.ApplicationContext;

public class SOAPManagerEndpointFilter implements EndpointFilter {

    @Override
    public Map<String, Object> filter(ApplicationContext applicationContext) throws WebServiceException {
        Map<String, Object> soapBeans = applicationContext.getBeansWithAnnotation(WebService.class);

        Map<String, Object> beans = new HashMap<String, Object>();
        for (String key : soapBeans.keySet()) {
            Object bean = soapBeans.get(key);
            // serviceName is not checked here; a kept bean lacking it is rejected later, when its
            // SOAP entry is built.
            if (bean.getClass().isAnnotationPresent(Manager.class)) {
                beans.put(key, bean);
            }
        }

        return beans;
    }

}
