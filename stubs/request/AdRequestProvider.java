// Stand-in for the ad SDK's request provider: gives the request an ad load is made with.
package request;

public interface AdRequestProvider {

    Object getRequest();
}
