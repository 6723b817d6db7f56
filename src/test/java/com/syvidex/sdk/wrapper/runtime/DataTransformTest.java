/*
 * Tests how a game's pay JSON becomes an order. Keys fill order and role fields by their names,
 * and unknown keys are dropped. Bad JSON or a price that is not a number yields null.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvidex.msdk.api.DSOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTransformTest {

    @Test
    public void payJsonKeysFillTheOrderAndItsRoleByFieldName() {
        // price and roleLevel are sent as JSON numbers, and ratio is sent as a string.
        DSOrderBean order = DataTransform.transformPayData("{\"cpOrderID\":\"c1\",\"productName\":\"gems\","
                + "\"coinName\":\"gold\",\"price\":0.53,\"ratio\":\"100\",\"cpExt\":\"x\",\"platformExt\":\"p\","
                + "\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":3,\"serverId\":\"2\",\"serverName\":\"S2\","
                + "\"vipLevel\":\"1\",\"partyName\":\"\",\"unknownKey\":\"ignored\"}");
        assertEquals("c1 gems gold 0.53 100 x p", order.getCpOrderID() + " " + order.getProductName() + " "
                + order.getCoinName() + " " + order.getPrice() + " " + order.getRatio() + " " + order.getCpExt()
                + " " + order.getPlatformExt());
        // The empty partyName is why the expected text ends with a space.
        assertEquals("r1 Ann 3 2 S2 1 ", order.getRoleInfo().getRoleId() + " " + order.getRoleInfo().getRoleName()
                + " " + order.getRoleInfo().getRoleLevel() + " " + order.getRoleInfo().getServerId() + " "
                + order.getRoleInfo().getServerName() + " " + order.getRoleInfo().getVipLevel() + " "
                + order.getRoleInfo().getPartyName());
        // With no ratio key, the order keeps its ratio of 10.
        assertEquals("ratio keeps its default", 10, DataTransform.transformPayData("{}").getRatio());
    }

    @Test
    public void malformedPayJsonOrNumberGivesNoOrder() {
        assertNull(DataTransform.transformPayData("not json"));
        // A price that is not a number fails the whole transform, rather than just leaving the
        // price unset.
        assertNull(DataTransform.transformPayData("{\"price\":\"six\"}"));
    }
}
