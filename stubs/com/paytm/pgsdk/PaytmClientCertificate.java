/*
 * Stands in for the Paytm payment gateway SDK's PaytmClientCertificate (com.paytm.pgsdk, not
 * served here): the optional client certificate of PaytmPGService.initialize.
 */
package com.paytm.pgsdk;

/**
 * This class holds nothing here, while Paytm's PaytmClientCertificate carries the certificate's
 * password and file name.
 */
public class PaytmClientCertificate {
}
