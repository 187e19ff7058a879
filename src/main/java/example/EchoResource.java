package example;

import com.g1.dcg.manager.Manager;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * Example: a manager published as a REST resource.
 */
@Manager
@Path("/echo")
public class EchoResource {

    /**
     * With the class path, GET .../echo/hello returns "echo hello".
     */
    @GET
    @Path("/{text}")
    @Produces("text/plain")
    public String echo(@PathParam("text") String text) {
        return "echo " + text;
    }

}
