package api;

import fc.o_2;

import sb.c0_2;
import sb.f0_2;

/**
 * One call to get.php; AdKeyCallback decrypts and parses its body.
 */
public interface AdKeyService {
    @o_2("get.php")
    dc.b_2<f0_2> fetchAdKeys(@fc.a c0_2 body);
}
