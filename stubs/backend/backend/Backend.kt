// Stand-in for the app's REST backend (API_URL.BASE_URL), which can't be reached here; used by the tests and the start command.
// Serves the same routes on 127.0.0.1 with users and trips kept in memory and the catalogue read from a JSON file.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class Backend(private val dataFile: File) {

    data class User(
        val id: Int,
        val fullname: String?,
        val email: String?,
        val phone_number: String?,
        val image_url: String?
    )

    private val gson = GsonBuilder().serializeNulls().create()
    private val userList = ArrayList<User>()
    private val tripList = ArrayList<JsonObject>()
    private var categories = JsonArray()
    private var deliveryTypes = JsonArray()
    private var server: HttpServer? = null

    val users: List<User> get() = synchronized(this) { userList.toList() }
    val trips: List<JsonObject> get() = synchronized(this) { tripList.map { it.deepCopy() } }

    fun start(): String {
        val data = JsonParser().parse(dataFile.readText()).asJsonObject
        categories = data.getAsJsonArray("categories")
        deliveryTypes = data.getAsJsonArray("delivery_types")
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val body = exchange.requestBody.bufferedReader().readText()
        when {
            method == "POST" && path == "/user/login" -> login(exchange, body)
            method == "GET" && path.startsWith("/user/") -> {
                val id = path.removePrefix("/user/").toIntOrNull()
                val user = userList.find { it.id == id }
                if (user == null) send(exchange, 404, error("user not found"))
                else send(exchange, 200, gson.toJson(user))
            }
            method == "GET" && path == "/categories" -> send(exchange, 200, gson.toJson(categories))
            method == "GET" && path == "/delivery-types" -> send(exchange, 200, gson.toJson(deliveryTypes))
            method == "POST" && path == "/requests" -> requestTrip(exchange, body)
            else -> send(exchange, 404, error("not found"))
        }
    }

    private fun login(exchange: HttpExchange, body: String) {
        val form = HashMap<String, String>()
        for (pair in body.split('&')) {
            val parts = pair.split('=', limit = 2)
            if (parts.size == 2) form[URLDecoder.decode(parts[0], "UTF-8")] = URLDecoder.decode(parts[1], "UTF-8")
        }
        val phone = form["phone_number"]?.takeIf { it.isNotEmpty() }
        val email = form["email"]?.takeIf { it.isNotEmpty() }
        val user = when {
            phone != null -> userList.find { it.phone_number == phone }
                ?: User(userList.size + 1, form["fullname"], null, phone, null)
            email != null -> userList.find { it.email == email }
                ?: User(userList.size + 1, form["fullname"], email, null, form["image_url"]?.takeIf { it.isNotEmpty() })
            else -> return send(exchange, 400, error("phone_number or email required"))
        }
        if (user !in userList) userList.add(user)
        send(exchange, 200, gson.toJson(user))
    }

    private fun requestTrip(exchange: HttpExchange, body: String) {
        val request = try {
            JsonParser().parse(body) as? JsonObject
        } catch (e: Exception) {
            null
        }
        val modelId = number(request?.get("model_id"))
        val deliveryId = number(request?.get("deliverytype_id"))
        val models = categories.flatMap { it.asJsonObject.getAsJsonArray("models") ?: JsonArray() }
        val modelKnown = modelId != null && models.any { number(it.asJsonObject.get("id")) == modelId }
        val deliveryKnown = deliveryId != null && deliveryTypes.any { number(it.asJsonObject.get("id")) == deliveryId }
        if (request == null || !modelKnown || !deliveryKnown) {
            return send(exchange, 422, error("unknown model_id or deliverytype_id"))
        }
        tripList.add(request)
        val answer = JsonObject()
        answer.add("model_id", request.get("model_id"))
        answer.add("deliverytype_id", request.get("deliverytype_id"))
        send(exchange, 200, gson.toJson(answer))
    }

    // Ids may be JSON numbers or numeric strings ("1"); both compare as numbers.
    private fun number(element: JsonElement?): Double? {
        if (element == null || !element.isJsonPrimitive) return null
        return element.asString.toDoubleOrNull()
    }

    private fun error(message: String): String {
        val json = JsonObject()
        json.addProperty("error", message)
        return gson.toJson(json)
    }

    private fun send(exchange: HttpExchange, code: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
