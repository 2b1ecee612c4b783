/*
 * Gson target for a reply carrying the link that opens a test.
 */
package co.valmera.app.data.model.tests;

public class TestLinkResponse {
    private String testLink;

    public String getTestLink() {
        return testLink;
    }
}
