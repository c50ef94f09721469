package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Mock ACS page. Confirming posts PaRes and MD to the TermUrl that the mocked 3-D Secure status
 * carries (https://acs.mock.example/term), so the redirect back is caught as with a real ACS.
 */
val acsExamplePage =
    "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>3-D Secure</title></head>\n" +
            "<body>\n" +
            "  <h3>3-D Secure check</h3>\n" +
            "  <p>Mock ACS page. Press Confirm to finish the check.</p>\n" +
            "  <form method=\"post\" action=\"https://acs.mock.example/term\">\n" +
            "    <input type=\"hidden\" name=\"PaRes\" value=\"mock_pa_res\">\n" +
            "    <input type=\"hidden\" name=\"MD\" value=\"mock_md\">\n" +
            "    <input type=\"submit\" value=\"Confirm\">\n" +
            "  </form>\n" +
            "</body>\n" +
            "</html>\n"
