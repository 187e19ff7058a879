package example;

import com.g1.dcg.manager.Manager;

import javax.jws.WebService;

/**
 * Example: a manager published as a SOAP service.
 */
@Manager
@WebService(serviceName = "EchoService")
public class EchoService {

    /**
     * Published as operation echo; SOAP requests pass its parameter as arg0.
     */
    public String echo(String text) {
        return "echo " + text;
    }

}
