package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request with no parameters. It is not final, unlike most classes here.
 */
public class RandomStrApi implements e{

    @Override
    public String c() {
        return "goldTask/random";
    }


}
