/*
 * Unit tests of the REST and SOAP manager filters and config generators, run against a plain
 * Spring context with no web server.
 */
package com.pb.spectrum.platform.server.common.manager.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.cdq.util.velocity.TemplateException;
import com.pb.spectrum.platform.server.common.manager.service.rest.RESTAppContextConfigGenerator;
import com.pb.spectrum.platform.server.common.manager.service.rest.RESTManagerEndpointFilter;
import com.pb.spectrum.platform.server.common.manager.service.soap.SOAPAppContextConfigGenerator;
import com.pb.spectrum.platform.server.common.manager.service.soap.SOAPManagerEndpointFilter;

import example.EchoResource;
import example.EchoService;

import java.util.Map;

import javax.jws.WebService;
import javax.ws.rs.Path;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

class ManagerEndpointsTest {

    @Path("/p") static class PlainResource {}
    @WebService(serviceName = "PlainService") static class PlainService {}

    @Test
    void filtersPickOnlyTheirManagerBeans() throws Exception {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean("echoResource", EchoResource.class);
        context.registerBean("echoService", EchoService.class);
        context.registerBean("plainResource", PlainResource.class);
        context.registerBean("plainService", PlainService.class);
        context.refresh();

        // Each filter must return a map of bean name to bean that holds only its own kind of
        // manager: the resource for REST and the service for SOAP.
        assertEquals(Map.of("echoResource", context.getBean("echoResource")),
                new RESTManagerEndpointFilter().filter(context));
        assertEquals(Map.of("echoService", context.getBean("echoService")),
                new SOAPManagerEndpointFilter().filter(context));
    }

    @Test
    void generatorsRefuseWhatTheyCannotDeclare() throws Exception {
        // The SOAP generator is expected to reject a bean that is not a web service with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SOAPAppContextConfigGenerator()
                .generateConfiguration("soap", Map.of("r", new EchoResource()), "soap-endpoints.vm"));
        RESTAppContextConfigGenerator rest = new RESTAppContextConfigGenerator();
        // An unknown template name makes the engine fail to load it, which surfaces as
        // TemplateException.
        assertThrows(TemplateException.class, () -> rest.generateConfiguration("x", Map.of(), "missing.vm"));
        // With no beans, the REST template must render no jaxrs:server element.
        assertFalse(rest.generateConfiguration("x", Map.of(), "rest-endpoints.vm").contains("jaxrs:server"));
    }

}
