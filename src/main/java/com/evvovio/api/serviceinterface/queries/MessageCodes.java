/*
 * Integer codes grouped into numeric ranges. Client registration and looper control use 0, 1 and
 * 10. Query codes run from 101 to 112, with the type values 100 and 200. Response codes run from
 * 301 to 312, with the type value 300. Protocol codes run from 501 to 510, with the type value
 * 500. Each response code equals its matching query code plus 200; for example,
 * MSG_QUERY_USER_LOGIN is 108 and MSG_RESPONSE_USER_LOGIN is 308.
 */
package com.evvovio.api.serviceinterface.queries;

/**
 * Constants to activate an event that will be then processed
 * 
 */
public class MessageCodes {

    public static final int MSG_REGISTER_CLIENT = 0;

    public static final int MSG_UNREGISTER_CLIENT = 1;

    public static final int MSG_QUIT_LOOPER = 10;

    /** CONSTANTS FOR AN AVAILABLE QUERY **/

    public static final int MSG_TYPE_QUERY = 100;

    public static final int MSG_QUERY_QUIZ_FETCHLEVEL = 101;

    /**
     * MSG_TYPE_QUERY_NO_CACHE is 200, which lies outside the 101 to 112 query codes and below the
     * 300 response type, so it does not collide with any code in either range.
     */
    public static final int MSG_TYPE_QUERY_NO_CACHE = 200;

    public static final int MSG_QUERY_QUIZ_FETCHRANKING = 102;

    public static final int MSG_QUERY_QUIZ_SUBMITSCORE = 103;

    public static final int MSG_QUERY_QUIZ_FETCHCONFIG = 104;

    public static final int MSG_QUERY_QUIZ_FIGHTSLIST = 105;

    public static final int MSG_QUERY_QUIZ_FIGHTNEW = 106;

    public static final int MSG_QUERY_QUIZ_SUBMITFIGHTROUND = 107;

    public static final int MSG_QUERY_USER_LOGIN = 108;

    public static final int MSG_QUERY_USER_REGISTER = 109;

    public static final int MSG_QUERY_USER_SEARCH = 110;

    public static final int MSG_QUERY_GCM_REGISTER = 111;

    public static final int MSG_QUERY_GCM_UNREGISTER = 112;


    /** CONSTANTS FOR A RESPONSE **/

    public static final int MSG_RESPONSE_QUIZ_FETCHLEVEL = 301;

    public static final int MSG_RESPONSE_QUIZ_FETCHRANKING = 302;

    public static final int MSG_RESPONSE_QUIZ_SUBMITSCORE = 303;

    public static final int MSG_RESPONSE_QUIZ_FETCHCONFIG = 304;

    public static final int MSG_RESPONSE_QUIZ_FIGHTSLIST = 305;

    public static final int MSG_RESPONSE_QUIZ_FIGHTNEW = 306;

    public static final int MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND = 307;

    public static final int MSG_RESPONSE_USER_LOGIN = 308;

    public static final int MSG_RESPONSE_USER_REGISTER = 309;

    public static final int MSG_RESPONSE_USER_SEARCH = 310;

    public static final int MSG_RESPONSE_GCM_REGISTER = 311;

    public static final int MSG_RESPONSE_GCM_UNREGISTER = 312;



    /**
     * Declared after the response codes; its value 300 is one below the first response code, just
     * as MSG_TYPE_QUERY (100) is one below the first query code.
     */
    public  static final int MSG_TYPE_RESPONSE = 300;


    /** PROTOCOL BEHAVIOUR **/

    public static final int  MSG_TYPE_PROTOCOL = 500;

    public  static final int MSG_PROTOCOL_NETWORK_IDLE = 501;

    public static final int MSG_PROTOCOL_NETWORK_ACTIVE = 502;

    /**
     * Jumps from 502 to 510, so no protocol code uses 503 to 509.
     */
    public static final int MSG_PROTOCOL_WAITING_NETWORK = 510;
}
