<%@ page contentType="text/html; charset=UTF-8" import="com.quanorio.example.ExampleGlobal" %>
<%@ taglib prefix="q" uri="/quanorio-page" %>
<html><body>
<h1><%= ExampleGlobal.title %></h1>
<p>total <%= ExampleGlobal.total %>, rate <%= ExampleGlobal.rate %></p>
<q:page/>
</body></html>
