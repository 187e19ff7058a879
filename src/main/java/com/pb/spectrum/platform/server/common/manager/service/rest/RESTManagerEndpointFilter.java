/*
 * Selects the REST manager beans: of the context's beans annotated with @Path, only those whose
 * runtime class also carries @Manager are kept, under their bean names.
 */
package com.pb.spectrum.platform.server.common.manager.service.rest;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.common.service.EndpointFilter;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.Path;

import org.springframework.context.ApplicationContext;

public class RESTManagerEndpointFilter implements EndpointFilter {

    @Override
    public Map<String, Object> filter(ApplicationContext applicationContext) {
        Map<String, Object> restBeans = applicationContext.getBeansWithAnnotation(Path.class);

        // A fresh map is returned, empty when nothing matches, so the context's own map is never
        // modified.
        Map<String, Object> beans = new HashMap<String, Object>();
        for (String key : restBeans.keySet()) {
            Object bean = restBeans.get(key);
            if (bean.getClass().isAnnotationPresent(Manager.class)) {
                beans.put(key, bean);
            }
        }

        return beans;
    }

}
