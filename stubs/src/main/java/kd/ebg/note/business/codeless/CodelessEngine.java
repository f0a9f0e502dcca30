// Stand-in for the host platform: its codeless engine. With no per-bank configuration here, a request is packed
// from the properties of the request's first info, and a reply is copied back into the infos by element name.
package kd.ebg.note.business.codeless;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;

public class CodelessEngine {
    /** The bean's properties that hold a value, by name. */
    public static Map<String, Object> properties(Object bean) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (PropertyDescriptor property : descriptors(bean)) {
            if (property.getReadMethod() != null && !"class".equals(property.getName())) {
                Object value = invoke(property.getReadMethod(), bean);
                if (value != null && !"".equals(value)) {
                    values.put(property.getName(), value);
                }
            }
        }
        return values;
    }

    /** Sets a String or LocalDate (yyyy-MM-dd) property; false when the bean has no such property. */
    public static boolean setProperty(Object bean, String name, String value) {
        for (PropertyDescriptor property : descriptors(bean)) {
            Class<?> type = property.getPropertyType();
            if (property.getName().equals(name) && property.getWriteMethod() != null
                    && (type == String.class || type == LocalDate.class)) {
                invoke(property.getWriteMethod(), bean, type == LocalDate.class ? LocalDate.parse(value) : value);
                return true;
            }
        }
        return false;
    }

    /** {@code <CMBC><xDataBody>}: trnId, accNo, one element a property of the bean, pageNo when paging. */
    public static String pack(BankAcnt acnt, Object bean, String pageTag, String datePattern) {
        Element root = new Element("CMBC");
        Element body = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(body, "trnId", Sequence.gen16Sequence());
        JDomUtils.addChild(body, "accNo", acnt.getAccNo());
        properties(bean).forEach((name, value) -> JDomUtils.addChild(body, name, value instanceof LocalDate
                ? LocalDateUtil.formatDate((LocalDate) value, datePattern) : value.toString()));
        if (pageTag != null) {
            JDomUtils.addChild(body, "pageNo", pageTag);
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /** Copies the reply's body into every info; code "0" gives them the state {@code ok}, another code FAIL. */
    public static <T extends NoteInfo> List<T> parse(List<T> infos, String responseStr, PaymentState ok) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        String code = status(root, "code");
        for (T info : infos) {
            copy(root.getChild("xDataBody"), info);
            EBGNotePayableUtils.setPaymentState(info, "0".equals(code) ? ok : PaymentState.FAIL, code, status(root, "message"));
        }
        return infos;
    }

    /** One detail a {@code xDataBody/List/Map}; the bank's no-record message gives none, another failure throws. */
    public static List<Detail> parseDetails(String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        String message = status(root, "message");
        List<Detail> details = new ArrayList<>();
        if (message.contains(PropertiesConstantsUtils.getValue("noRecord"))) {
            return details;
        }
        if (!"0".equals(status(root, "code"))) {
            throw EBExceiptionUtil.serviceException(message);
        }
        for (Element map : root.getChild("xDataBody").getChild("List").getChildren("Map")) {
            Detail detail = new Detail();
            copy(map, detail);
            details.add(detail);
        }
        return details;
    }

    private static void copy(Element from, Object bean) {
        if (from != null) {
            for (Element child : from.getChildren()) {
                setProperty(bean, child.getName(), child.getTextTrim());
            }
        }
    }

    private static String status(Element root, String name) {
        Element header = root.getChild("responseHeader");
        String text = header == null || header.getChild("status") == null ? null
                : header.getChild("status").getChildTextTrim(name);
        return text == null ? "" : text;
    }

    private static PropertyDescriptor[] descriptors(Object bean) {
        try {
            return Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(java.lang.reflect.Method method, Object bean, Object... args) {
        try {
            return method.invoke(bean, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
